/*
 * Counts taps that fall within clickInterval milliseconds of the previous one. It reports each
 * counted tap and whether maxClickTime was reached, then starts counting again.
 */
package app.cylania.base.listener

import android.view.View

/***
 * 短时间点击几次(累计)监听
 * maxClickTime:最大点击次数
 * clickInterval:超过该时间重新计次
 * listener: void(currentCount,isMax)
 */

open class KClickCountListener(
    var clickInterval: Int = 1000,
    var maxClickTime: Int = 5,
    var clickCountListener: (Int,Boolean) -> Unit
) : View.OnClickListener {

    companion object

    private var clickCount = 0
    private var lastClickTime: Long = 0
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // 初始化第一次点击时间
        if (clickCount == 0) {
            lastClickTime = currentTime
        }
        // 检查是否在限定时间内多次点击
        if (clickCount != 0 && currentTime - lastClickTime > clickInterval) {
            // 如果两次点击间隔超过clickInterval，重置计数器
            clickCount = 0
            // A late tap only resets the count and is not counted itself: with 1000 ms, taps at 0,
            // 500 and 1700 give counts 1, 2, then nothing, and the next tap counts 1.
            return
        }
        clickCount++
        lastClickTime = currentTime
        val maxClickFlag = clickCount >= maxClickTime
        clickCountListener(clickCount,maxClickFlag)
        if (maxClickFlag) {
            clickCount = 0
        }
    }
}
