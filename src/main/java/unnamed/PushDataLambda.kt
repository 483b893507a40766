package unnamed

import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer

/** Case 0 feeds data into a [DataQueueIn]; any other case pushes a video frame through an [RtmpPusher]. */
class PushDataLambda(
    private val index: Int,
    private val target: Any,
    private val data: Any,
    private val flag: Boolean,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            // The buffer and the flag are passed to processPayload exactly as given.
            0 -> (target as DataQueueIn).processPayload(data as ByteBuffer, flag)

            else -> {
                val pusher = target as RtmpPusher
                // The sequence header (sps/pps) has to be sent once before any frame; none is
                // sent while they are not set yet.
                val seqHeaderSet = try {
                    pusher.sps
                    pusher.pps
                    true
                } catch (e: UninitializedPropertyAccessException) {
                    false
                }
                if (!pusher.hasPushSeqHeader && seqHeaderSet) {
                    pusher.logD("first push sps&pps")
                    pusher.setVideoParameter(
                        pusher.videoWidth,
                        pusher.videoHeight,
                        pusher.bitrate,
                        pusher.videoCodecId,
                        pusher.sps,
                        pusher.pps
                    )
                }
                // Checked again after setVideoParameter; until the header has gone out, every
                // frame is dropped with a warning.
                if (!pusher.hasPushSeqHeader) {
                    pusher.logW("push video data must after push header")
                } else if (0L != pusher.nativePusher && pusher.isRunning && pusher.hasPushSeqHeader) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (-1 != pusher.pushVideo(pusher.nativePusher, data as ByteArray, flag)) {
                        // The cost covers only the pushVideo call, in milliseconds; a result of -1
                        // skips the success callback.
                        val cost = System.currentTimeMillis() - currentTimeMillis
                        pusher.callback?.onPushSuccess(cost)
                    }
                }
            }
        }
    }
}
