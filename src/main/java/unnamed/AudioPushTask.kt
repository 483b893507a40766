package unnamed

import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.sdk.utils.logW

/**
 * Audio work of an [RtmpPusher], run on its pipeline: mode 0 pushes an audio frame, mode 1 hands the
 * esds (audio sequence header) to the native pusher.
 */
class AudioPushTask(
    private val pusher: RtmpPusher,
    private val data: ByteArray,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Like video frames, audio frames are dropped until the header has been sent.
                if (!pusher.hasPushAudioHeader) {
                    pusher.logW("push audio data must after push header")
                } else if (0L != pusher.nativePusher && pusher.isRunning && pusher.audioEnabled) {
                    pusher.pushAudio(pusher.nativePusher, data, false)
                }
            }

            else -> {
                if (0L != pusher.nativePusher && pusher.isRunning) {
                    pusher.setAudioParameter(pusher.nativePusher, data)
                    pusher.hasPushAudioHeader = true
                }
            }
        }
    }
}
