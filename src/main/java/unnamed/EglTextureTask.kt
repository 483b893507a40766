/*
 * Runs one GL-related job chosen by kind, casting target and payload per job. The jobs are: draw a
 * frame into a texture view, set that view's texture id, create a decoder, draw an encode frame,
 * or set up an EGL context with an external texture for encoding. Kind 4 assigns the texture that
 * kind 3 draws with, so kind 4 must run first. Other kind values do nothing.
 */
package unnamed

import ai.velmerel.kit.live.codec.decoder.impl.DecoderImpl
import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.texture.impl.CameraTexture
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.kit.live.wrapper.CameraTextureWrapper
import ai.velmerel.kit.live.wrapper.EncodeTextureWrapper
import ai.velmerel.sdk.utils.logE
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.view.Surface

class EglTextureTask(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val v = target as BaseTextureView
                try {
                    // The context must be current on this thread before any GL draw or buffer
                    // swap.
                    v.egl!!.makeCurrent()
                    // A 4x4 matrix is stored as 16 floats and filled by the surface texture.
                    val transformMatrix = FloatArray(16)
                    (payload as SurfaceTexture).getTransformMatrix(transformMatrix)
                    v.render.onDrawFrame(transformMatrix)
                    v.egl!!.swapBuffers()
                    // A size change is applied after this frame's swap, so it takes effect from
                    // the next frame.
                    if (v.sizeChanged) {
                        v.render.onSurfaceChanged(v.surfaceWidth, v.surfaceHeight)
                        v.sizeChanged = false
                    }
                } catch (e: Exception) {
                    // Any exception is logged and not rethrown, so one failed frame does not end
                    // the task.
                    logE(v, e)
                }
            }

            1 ->
                (target as BaseTextureView).setTextureId((payload as CameraTextureWrapper).textureId)

            2 -> (target as DecoderImpl).createDecoder()

            3 -> (target as EncodeTextureWrapper).texture.drawFrame(payload as FloatArray)

            4 -> {
                val w = target as EncodeTextureWrapper
                w.egl = Egl(w.name)
                w.egl.initEgl(payload as Surface)
                // The context is made current before the texture is created, because GL texture
                // creation needs a current context.
                w.egl.makeCurrent()
                w.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
                w.texture = CameraTexture()
                w.texture.bindTextureId(w.textureId)
                w.texture.init()
            }
        }
    }
}
