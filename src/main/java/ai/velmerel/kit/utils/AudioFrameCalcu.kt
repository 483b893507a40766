/*
 * Counts audio frame arrivals in time windows and warns when a window gets too few. addCount
 * stamps each arrival. Once more than interval ms have passed since windowStart,
 * checkFrameInterval logs the gaps between arrivals if the count is at most minFrame, then clears
 * the list, and a new window starts. lastTime carries the last arrival across windows. stop clears
 * the state and turns later checks into plain resets.
 */
package ai.velmerel.kit.utils

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.RecycleStringBuilder

import java.util.LinkedList

class AudioFrameCalcu(
    private val tag: String,
    private val minFrame: Int,
    private val interval: Long
) {
    private val inputTimes = LinkedList<Long>()
    private var windowStart = 0L
    private var stopped = false
    /**
     * Zero means no frame yet; the first addCount sets it to that frame's time, so the first gap
     * is 0.
     */
    private var lastTime = 0L

    fun stop() {
        stopped = true
        inputTimes.clear()
        lastTime = 0
    }

    /**
     * With minFrame 3, lastTime 980 and arrivals at 1000, 1020 and 1040, this logs "[20,20,20]"
     * with diff 60. inputTimes is non-empty because addCount adds before calling here.
     */
    private fun checkFrameInterval() {
        if (stopped) {
            windowStart = 0
            inputTimes.clear()
            return
        }
        synchronized(this) {
            val size = inputTimes.size
            RecycleStringBuilder.obtain().run {
                append("[")
                repeat(inputTimes.size) { index ->
                    if (index != 0) append(",")
                    if (index - 1 >= 0) {
                        append(inputTimes[index] - inputTimes[index - 1])
                    } else {
                        append(inputTimes[index] - lastTime)
                    }
                }
                append("]")
                val frames = toString()
                recycle()
                val diff = inputTimes.last() - lastTime
                if (size <= minFrame) {
                    NeuLog.wTag(
                        tag,
                        "received %d frame at last %d ms frames:%s",
                        size,
                        diff,
                        frames
                    )
                }
            }
            lastTime = inputTimes.last()
            inputTimes.clear()
        }
    }

    fun addCount() {
        val curMs = System.currentTimeMillis()
        synchronized(this) {
            if (lastTime == 0L) {
                lastTime = curMs
            }
            inputTimes.add(curMs)
        }
        if (windowStart == 0L) {
            synchronized(this) {
                if (windowStart == 0L) {
                    windowStart = curMs
                }
            }
        }
        synchronized(this) {
            // Windows are checked only when a frame arrives, so a silent stream logs nothing until
            // the next frame.
            if ((curMs - windowStart) > interval) {
                checkFrameInterval()
                windowStart = curMs
            }
        }
    }
}
