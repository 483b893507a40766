/*
 * Throttles clicks with one timestamp shared by all callers: a click within the interval of the
 * last accepted click is rejected and leaves the timestamp unchanged.
 */
package app.cylania.utils

import kotlin.math.abs

/**
 * describe: 防快速点击工具类
 */

object FastDoubleClickUtils {

    private var lastClickTime: Long = 0

    /**
     * @param intervalMillis 传入时间差
     * @return 是否为快速重复点击
     */
    fun isFastDoubleClick(intervalMillis: Long): Boolean {
        var isST = false
        val time = System.currentTimeMillis()
        // With the last accepted click at 1000 and interval 500, a click at 1300 returns true; one
        // at 1600 returns false and becomes the new mark.
        if (abs(time - lastClickTime) < intervalMillis) {
            isST = true
        } else {
            lastClickTime = time
        }
        return isST
    }

    fun clearTime() {
        lastClickTime = 0
    }
}
