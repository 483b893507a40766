package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.VideoContext

class CameraTextureWrapper(name: String = "camera") : TextureWrapper(name) {
    val name: String = name
    override fun draw(transformMatrix: FloatArray?) {
        texture.draw(transformMatrix)
    }

    fun updateTexture() {
        run {
            surfaceTexture.updateTexImage()
        }
    }

    /**
     * Fixed texture coordinates in 0..1 space. The context is ignored, so every call sets the same
     * mapping.
     */
    override fun updateTextureLocation(context: VideoContext) {
        val vertexArray = floatArrayOf(
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
        )
        texture.updateTextureLocation(vertexArray)
    }
}
