/*
 * Hands a ready remote video frame, together with its timestamp, to a single callback when run.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.video.YCKFrameContext

/**
 * 远程视频帧已就绪的runnable
 */
class RemoteVideoFrameRunnable(private val callback: CallManagerCallback,private val frame: YCKFrameContext, private val timestamp: Long) :
    Runnable {
    override fun run() {
        callback.onRemoteVideoFrameReady(frame, timestamp)
    }
}
