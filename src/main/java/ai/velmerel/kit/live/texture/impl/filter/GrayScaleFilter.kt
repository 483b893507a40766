/*
 * Draws the input texture through the "grayScale" shaders; unlike the other filters it binds the
 * program and texture inline and selects texture unit 0 first.
 */
package ai.velmerel.kit.live.texture.impl.filter

import android.opengl.GLES20.*

class GrayScaleFilter(name: String = "GrayScaleFilter") : BaseFilter(name) {

    override fun drawFrame(matrix: FloatArray?) {
        glUseProgram(shaderProgram)
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureId)
        enableVAO()
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        glDrawElements(GL_TRIANGLE_STRIP, 6, GL_UNSIGNED_BYTE, 0)
    }

    override val fragmentShaderName = "grayScale"

    override val vertexShaderName = "grayScale"
}
