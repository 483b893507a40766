/*
 * A texture wrapper for camera frames. On its first updateTexture it creates its own Egl named
 * after the wrapper, makes it current and creates an external OES texture. Each later call only
 * latches the newest frame.
 */
package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.opengl.Egl

import android.opengl.GLES11Ext

class CameraTextureWrapper(name: String = "camera") : TextureWrapper(name) {
    val name: String = name
    override fun draw(transformMatrix: FloatArray?) {
        texture.draw(transformMatrix)
    }

    private var created = false

    fun updateTexture() {
        run {
            // The first update creates the texture, in an EGL context of its own that the readers
            // of the texture share.
            if (!created) {
                created = true
                egl = Egl(name)
                egl.initEgl()
                egl.makeCurrent()
                createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
            }
            // updateTexImage needs the texture's context to be current on the calling thread.
            // Because makeCurrent only runs on the first call, later calls must come from that
            // same thread.
            surfaceTexture.updateTexImage()
        }
    }

    override fun updateTextureLocation(context: VideoContext) {
        // Texture coordinates as four (s,t) pairs: (0,1),(0,0),(1,1),(1,0). The t values run
        // opposite to the vertex y order used by DefaultRender.updateMirror.
        val vertexArray = floatArrayOf(
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
        )
        texture.updateTextureLocation(vertexArray)
    }
}
