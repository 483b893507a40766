/*
 * Draws camera frames: drawFrame skips a null matrix, uses the program, binds textureId as an
 * external OES texture on unit 0, then refreshes and binds the VAO before the indexed draw.
 */
package ai.velmerel.kit.live.texture.impl

import android.opengl.GLES11Ext
import android.opengl.GLES20

class CameraTexture(
    name: String = "CameraTexture"
) : FrameTexture(name) {
    override val vertexShaderName: String
        get() = "camera3"

    override val fragmentShaderName: String
        get() = "camera3"

    override fun init() {
        super.init()
    }

    override fun drawFrame(matrix: FloatArray?) {
        if (matrix == null) return
        GLES20.glUseProgram(shaderProgram)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        enableVAO()

        draw(matrix)
    }
}
