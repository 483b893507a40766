/*
 * Task that hands the frame size, channel, bitrate and the spsData and ppsData headers to the
 * RtmpPusher's native side.
 */
package unnamed

import ai.velmerel.kit.live.rtmp.RtmpPusher

/**
 * Passes the video parameters and sequence headers to the native pusher while it is running.
 */
class VideoParameterSetter(
    private val pusher: RtmpPusher,
    private val width: Int,
    private val height: Int,
    private val channel: Int,
    private val bitrate: Int,
    private val spsData: ByteArray,
    private val ppsData: ByteArray
) : () -> Unit {
    override fun invoke() {
        // Runs only when the native handle is non-zero and the pusher is running; otherwise
        // nothing is sent and hasPushSeqHeader stays as it was.
        if (0L != pusher.nativePusher && pusher.isRunning) {
            // The handle is read again after the check and passed as the first argument.
            val nativePusher = pusher.nativePusher
            pusher.setVideoParameter(
                nativePusher,
                width,
                height,
                channel,
                bitrate,
                spsData,
                ppsData
            )
            // The flag is set only after setVideoParameter has returned.
            pusher.hasPushSeqHeader = true
        }
    }

}
