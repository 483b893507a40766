/*
 * Draws the bound texture through the "red" fragment shader, as one indexed draw of six indices
 * between active() and inactive().
 */
package ai.velmerel.kit.live.texture.impl.filter

import android.opengl.GLES20.*

class RedFilter(name: String = "RedFilter") : BaseFilter(name) {

    override fun drawFrame(matrix: FloatArray?) {
        active()
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        glDrawElements(GL_TRIANGLE_STRIP, 6, GL_UNSIGNED_BYTE, 0)
        inactive()
    }

    override val fragmentShaderName = "red"

    override val vertexShaderName = "universal"
}
