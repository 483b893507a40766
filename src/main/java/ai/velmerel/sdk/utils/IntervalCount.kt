/*
 * Holds a counter and a time window that overInterval checks.
 */
package ai.velmerel.sdk.utils

import android.util.Log

data class IntervalCount(
    var lastPrintTime: Long,
    var intervalTime: Long
) {
    var totalCnt = 0
    var tag = ""
    var priority = Log.VERBOSE
    var args: Array<Any>? = null
    /**
     * False while totalCnt is 0. Otherwise it is true only after more than intervalTime ms, and
     * then resets the count and restarts the window; e.g. last 1000, interval 5000: 6000 → false,
     * 6001 → true.
     */
    fun overInterval(): Boolean {
        if (0 == totalCnt)
            return false
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastPrintTime > intervalTime) {
            totalCnt = 0
            lastPrintTime = currentTime
            return true
        } else {
            return false
        }
    }
}
