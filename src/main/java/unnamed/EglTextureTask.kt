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
import android.opengl.GLES20
import android.view.Surface
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.internal.GL_CLAMP_TO_EDGE
import com.otaliastudios.opengl.internal.GL_LINEAR
import com.otaliastudios.opengl.internal.GL_NEAREST
import com.otaliastudios.opengl.internal.GL_TEXTURE_MAG_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_MIN_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_S
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_T
import com.otaliastudios.opengl.texture.GlTexture

/**
 * Runs one GL job chosen by kind. Target and payload are cast per kind, so a mismatched pair
 * throws ClassCastException.
 */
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
                    // The view's context must be current on this thread before drawing. The frame
                    // uses the SurfaceTexture's transform and is then presented.
                    v.egl.makeCurrent()
                    val transformMatrix = FloatArray(16)
                    (payload as SurfaceTexture).getTransformMatrix(transformMatrix)
                    v.render.onDrawFrame(transformMatrix)
                    v.egl.swapBuffers()
                    // The size change is applied after the swap, so the new size is used from the
                    // next frame on.
                    if (v.sizeChanged) {
                        v.render.onSurfaceChanged(v.surfaceWidth, v.surfaceHeight)
                        v.sizeChanged = false
                    }
                } catch (e: Exception) {
                    logE(v, e)
                }
            }

            1 ->
                (target as BaseTextureView).setTextureId((payload as CameraTextureWrapper).textureId)

            2 -> (target as DecoderImpl).createDecoder(payload as String)

            3 -> (target as EncodeTextureWrapper).texture.drawFrame(payload as FloatArray)

            // Order matters: the EGL context is created and made current before the external OES
            // texture is created and bound to it.
            4 -> {
                val w = target as EncodeTextureWrapper
                w.egl = Egl(w.name)
                w.egl.initEgl(payload as Surface)
                w.egl.makeCurrent()
                w.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
                w.texture = CameraTexture()
                w.texture.bindTextureId(w.textureId)
                w.texture.init()
            }

            else -> {
                val texture = target as GlTexture
                // Storage is allocated only when size, format, type and payload (the internal
                // format) are all known. The parameters below are set either way.
                if (
                    texture.width != null &&
                    texture.height != null &&
                    texture.format != null &&
                    payload != null &&
                    texture.type != null
                ) {
                    // Null data allocates storage without uploading pixels.
                    GLES20.glTexImage2D(
                        texture.target,
                        0,
                        payload as Int,
                        texture.width!!,
                        texture.height!!,
                        0,
                        texture.format!!,
                        texture.type!!,
                        null,
                    )
                }

                // Nearest when minifying, linear when magnifying. Edge clamping keeps sampling
                // from wrapping to the opposite side.
                GLES20.glTexParameterf(texture.target, GL_TEXTURE_MIN_FILTER, GL_NEAREST.toFloat())
                GLES20.glTexParameterf(texture.target, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
                GLES20.glTexParameteri(texture.target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(texture.target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)
                Egloo.checkGlError("glTexParameter")
            }
        }
    }
}
