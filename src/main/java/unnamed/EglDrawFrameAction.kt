/*
 * Draws one SurfaceTexture frame through the helper's EGL context and renderer. It makes the
 * context current, runs beforeDraw, binds the texture, builds the matrix for onDrawFrame, draws,
 * runs afterDraw and swaps buffers. A beforeDraw failure is only logged; any other exception ends
 * the frame. onFinally always runs, and a null helper.egl draws nothing.
 */
package unnamed

import ai.velmerel.kit.video.view.EGLHelper
import ai.velmerel.sdk.utils.logE

import android.graphics.SurfaceTexture
import android.opengl.Matrix

class EglDrawFrameAction(
    private val helper: EGLHelper,
    private val beforeDraw: (() -> Unit)?,
    private val textureId: Int,
    private val surfaceTexture: SurfaceTexture,
    private val transform: FloatArray?,
    private val textureTransform : FloatArray,
    private val afterDraw: (() -> Unit)?,
    private val onFinally: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        try {
            helper.egl?.run {
                makeCurrent()
                try {
                    beforeDraw?.invoke()
                } catch (e: Exception) {
                    logE(helper, e)
                }

                helper.render!!.setTextureId(textureId)

                val tmpM4 = FloatArray(16)
                surfaceTexture.getTransformMatrix(tmpM4)
                // Apply the extra transform to the surface matrix, or reset to identity when there is none
                transform?.let {
                    // The copy gives multiplyMM a separate left operand, because tmpM4 is also the
                    // result array and Android's Matrix forbids overlapping operands.
                    Matrix.multiplyMM(tmpM4, 0, tmpM4.copyOf(), 0, it, 0)
                } ?: kotlin.run {
                    Matrix.setIdentityM(tmpM4, 0)
                }
                helper.render!!.setTextureTransform(textureTransform)
                helper.render!!.onDrawFrame(tmpM4)
                afterDraw?.invoke()
                helper.egl!!.swapBuffers()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onFinally?.invoke()
        }
    }
}
