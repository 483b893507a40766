/*
 * Handles new frames for two TextureWrapper classes, chosen by kind and cast from owner. In both
 * cases, a released wrapper drops the frame and a callback that returns true consumes it;
 * otherwise the texture image is updated. Kind 0 logs any Throwable from that work, while the
 * other kind has no catch and may attach the texture to the GL context around the update.
 */
package unnamed

import ai.velmerel.kit.video.wrapper.TextureWrapper
import ai.velmerel.sdk.debug.NeuLog
import android.graphics.SurfaceTexture

class TextureFrameAvailableListener(
    private val owner: Any,
    private val kind: Int,
) : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        when (kind) {
            0 -> {
                // The cast sits outside the try, so a wrong owner type throws ClassCastException
                // to the caller.
                val wrapper = owner as TextureWrapper
                try {
                    if (wrapper.isRelease) return
                    val texCallback = wrapper.callback
                    if (texCallback != null && texCallback.onFrameAvailable(surfaceTexture)) return
                    surfaceTexture.updateTexImage()
                } catch (e: Throwable) {
                    NeuLog.wTag(
                        "TextureWrapper",
                        "TextureWrapper#surfaceTexture.setOnFrameAvailableListener exception %s", e,
                    )
                }
            }

            else -> {
                // The live wrapper may need its texture attached to the current GL context while updating
                val wrapper = owner as ai.velmerel.kit.live.wrapper.TextureWrapper
                if (wrapper.isRelease) return
                val texCallback = wrapper.callback
                if (texCallback != null && texCallback.onFrameAvailable(surfaceTexture)) return
                if (wrapper.needDetach()) {
                    surfaceTexture.attachToGLContext(wrapper.textureId)
                }
                surfaceTexture.updateTexImage()
                // Detaches only if needDetach still reports true after the update.
                if (wrapper.needDetach()) {
                    surfaceTexture.detachFromGLContext()
                }
            }
        }
    }
}
