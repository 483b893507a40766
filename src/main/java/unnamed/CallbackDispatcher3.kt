package unnamed

import ai.velmerel.kit.live.utils.Metrix
import ai.velmerel.kit.video.EncoderManager
import ai.velmerel.kit.video.VideoEncoder
import ai.velmerel.kit.video.wrapper.TextureWrapper
import ai.velmerel.sdk.debug.LogKey
import ai.velmerel.sdk.debug.NeuLog
import android.graphics.SurfaceTexture
import app.cylania.course.widget.evaluation.iml.OnEvDialogResultCallback
import app.cylania.home.HomeActivity
import app.cylania.videoclass.module.AppraisalTemplateBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Callbacks chosen by kind:
 * 18 a frame of the wrapper shared by all encoders of an [EncoderManager],
 * 19 a frame of a wrapper that feeds one [VideoEncoder],
 * 20 encoder metrics handed on to a `(Metrix) -> Unit`,
 * 28 the result of the after-class evaluation dialog of [HomeActivity].
 */
class CallbackDispatcher3(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : TextureWrapper.Callback, Metrix.Callback, OnEvDialogResultCallback {

    @Throws(InterruptedException::class)
    override fun onFrameAvailable(st: SurfaceTexture): Boolean {
        // Runs on the wrapper's pipeline thread: the frame is latched into the shared texture,
        // then each encoding encoder draws it on its own EGL pipeline; the wrapper waits for the
        // swaps so the texture is not overwritten meanwhile.
        val encoders: List<VideoEncoder> = when (kind) {
            18 -> (second as EncoderManager).encoders
            else -> listOf(second as VideoEncoder)
        }.filter { it.isEncoding }
        st.updateTexImage()
        if (encoders.isEmpty()) {
            return true
        }
        val latch = CountDownLatch(encoders.size)
        if (kind == 18) {
            (second as EncoderManager).latch = latch
        }
        encoders.forEach { encoder ->
            encoder.latch = latch
            if (encoder.egl == null) {
                encoder.releaseLatch()
            } else {
                encoder.eglPipeline.enqueue(DispatchRunnable7(22, encoder, st), false)
            }
        }
        if (!latch.await(1000, TimeUnit.MILLISECONDS)) {
            NeuLog.trace(LogKey.Video.GL_SWAP_BLOCK)
        }
        return true
    }

    override fun onMeasure(metrix: Metrix) {
        @Suppress("UNCHECKED_CAST")
        (first as (Metrix) -> Unit).invoke(metrix)
    }

    override fun submit() {
        HomeActivity.submitAppraisal(first as AppraisalTemplateBean, second as HomeActivity)
    }

    override fun cancel() {
    }

    override fun close() {
    }
}
