/*
 * Hands a ready local video frame to a single callback when run; no timestamp is passed with it.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.video.YCKFrameContext

/**
 * 本地视频帧就绪的runnable
 */
class LocalVideoFrameRunnable(private val callback: CallManagerCallback,private val frame: YCKFrameContext) :
    Runnable {
    override fun run() {
        callback.onLocalVideoFrameReady(frame)
    }
}
