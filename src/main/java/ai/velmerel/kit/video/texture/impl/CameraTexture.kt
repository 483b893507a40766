/*
 * Draws a camera frame from an external OES texture through this class's own shader program. The
 * constructor compiles the program immediately, so it must run with a GL context current. The
 * front camera uses the "camera" fragment shader and a uFlag uniform, and the back camera uses
 * "decode".
 */
package ai.velmerel.kit.video.texture.impl

import ai.velmerel.sdk.utils.logD
import android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES
import android.opengl.GLES20.*

/**
 * @des 摄像头实时纹理
 */
class CameraTexture(
    val type: Int,
    name: String = "CameraTexture"
) : FrameTexture(name) {
    companion object {
        const val PREVIEW_FRONT_CAMERA = 0
        const val PREVIEW_BACK_CAMERA = 1
    }

    private var textureFlag: Int = 0
    private var flagLocation = -1

    // type is assigned before this block runs, so fragmentShaderName already resolves correctly
    // inside init().
    init {
        init()
        logD(this, "program = %d", shaderProgram)
        if (type == PREVIEW_FRONT_CAMERA) {
            // Only the front camera looks up uFlag. For other types flagLocation stays -1.
            flagLocation = getUniformLocation("uFlag")
            logD(this, "transform:uFlagLocation = %d", flagLocation)
        }
    }

    override val verTexShaderName: String
        get() = "camera"

    override val fragmentShaderName: String
        get() = if (type == PREVIEW_FRONT_CAMERA) "camera" else "decode"

    override fun needGLProgram(): Boolean = true

    fun setTextureFlag(flag: Int) {
        textureFlag = flag
    }

    // The order matters: use the program, set uFlag, bind texture unit 0, then
    // enable/draw/disable. uFlag gets the latest setTextureFlag() value on every frame.
    override fun drawFrame(transformMatrix: FloatArray?) {
        // use program
        glUseProgram(shaderProgram)
        if (type == PREVIEW_FRONT_CAMERA) {
            glUniform1i(flagLocation, textureFlag)
        }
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
