/*
 * Draws an external OES texture with the "encode" shaders. The constructor compiles the program,
 * so a GL context must be current, and drawFrame() follows the same use-program, bind,
 * enable/draw/disable sequence as the camera texture.
 */
package ai.velmerel.kit.video.texture.impl

import ai.velmerel.sdk.utils.logI
import android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES
import android.opengl.GLES20.*

/**
 * @des 编码用纹理
 */
class EncodeTexture(name: String = "EncodeTexture") : FrameTexture(name) {
    init {
        init()
        logI(this, "program = %d", shaderProgram)
    }

    override val verTexShaderName: String
        get() = "encode"

    override val fragmentShaderName: String
        get() = "encode"

    override fun needGLProgram(): Boolean = true

    // The program is made current before enable() and draw(), because draw() sets its matrix
    // uniform.
    override fun drawFrame(transformMatrix: FloatArray?) {
        // use program
        glUseProgram(shaderProgram)
        // bind texture id
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId)
        // draw
        enable()
        draw(transformMatrix)
        disable()
        // unbind
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0)
    }

}
