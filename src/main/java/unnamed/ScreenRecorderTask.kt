/*
 * Does per-frame work for ScreenRecorder. Kind 0 renders the latest surface texture frame, stamps
 * it with a presentation time and triggers an encode. Any other kind calls checkFrameRate.
 */
package unnamed

import ai.velmerel.kit.live.codec.video.ScreenRecorder

class ScreenRecorderTask(
    private val recorder: ScreenRecorder,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        if (kind == 0) {
            val now = System.currentTimeMillis()
            recorder.lastFrameTime = now
            recorder.mInternalMetrix.codecIn.addValue(1)

            // makeCurrent must come before updateTexImage and draw, which need the recorder's GL
            // context. The presentation time is set before swapBuffers submits the frame.
            recorder.wrapper.makeCurrent()
            recorder.surfaceTexture?.updateTexImage()
            recorder.surfaceTexture?.getTransformMatrix(recorder.matrix)
            recorder.wrapper.draw(recorder.matrix)

            recorder.presentationTimer.record()
            recorder.wrapper.setPresentationTime(recorder.presentationTimer.presentationTimeUs)
            recorder.wrapper.swapBuffers()

            recorder.syncEncode()
        } else {
            recorder.checkFrameRate()
        }
    }
}
