/*
 * Gives direct access to its Egl's makeCurrent, presentation time and buffer swap. It latches new
 * frames of its SurfaceTexture through run under the label "updateTexture", while draw and
 * texture-location updates do nothing.
 */
package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.VideoContext

class EncodeTextureWrapper(name: String = "encode") : TextureWrapper(name) {
    val name: String = name
    fun makeCurrent() {
        egl.makeCurrent()
    }

    fun setPresentationTime(presentationTimeUs: Long) {
        egl.setPresentationTime(presentationTimeUs)
    }

    fun swapBuffers() {
        egl.swapBuffers()
    }

    override fun draw(transformMatrix: FloatArray?) {
    }

    fun updateTexture() {
        run("updateTexture") {
            surfaceTexture.updateTexImage()
        }
    }

    override fun updateTextureLocation(context: VideoContext) {
    }
}
