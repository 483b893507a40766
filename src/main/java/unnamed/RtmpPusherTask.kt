/*
 * Runs one RTMP pusher action chosen by mode: 0 pushes metadata, 1 connects to the url, any other
 * value stops the native pusher and quits its pipeline.
 */
package unnamed

import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.sdk.utils.logD

/**
 * RTMP 推流
 *
 * @property pusher [RtmpPusher]
 * @property mode Int
 */
internal class RtmpPusherTask(private val pusher: RtmpPusher, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                pusher.nativePushMetaData(pusher.nativePusher, pusher.metaData)
            }

            1 -> {
                pusher.connect(pusher.nativePusher, pusher.url)
            }

            else -> {
                val code = pusher.nativeStop(pusher.nativePusher)
                // Only a stop code of 0 logs the close and sets nativePusher to -1; the pipeline
                // quits whatever the code.
                if (code == 0) {
                    pusher.logD("close pusher:%s", pusher.room)
                    pusher.nativePusher = -1
                }
                pusher.mPipeline.quit()
            }
        }
    }
}
