/*
 * Integer call event codes, annotated Keep so code shrinking retains them.
 */
package ai.velmerel.kit.call

import androidx.annotation.Keep

@Keep
object CallEvent {
    /**
     * 因为带宽原因，停止接受视频
     */
    const val STOP_ACCEPT_VIDEO_FOR_LOW_BANDWIDTH: Int = 10
}
