/*
 * Base for shader filters: init() adds framebuffer setup after the parent's, and subclasses wrap
 * each draw between active() and inactive().
 */
package ai.velmerel.kit.live.texture.impl.filter

import ai.velmerel.kit.live.texture.impl.FrameTexture
import ai.velmerel.sdk.utils.logD

import android.opengl.GLES20.*

abstract class BaseFilter(name: String = "BaseFilter") : FrameTexture(name) {
    fun active() {
        glUseProgram(shaderProgram)
        logD(this, "%s:fbo = %d,textureId = %d", name, frameBuffer[0], textureId)
        glBindTexture(GL_TEXTURE_2D, textureId)
        enableVAO()
    }

    fun inactive() {
        // Binding 0 leaves no texture or program in use once the draw ends.
        glBindTexture(GL_TEXTURE_2D, 0)
        glUseProgram(0)
    }

    override fun init() {
        super.init()
        logD(this, "%s:program = %d", name, shaderProgram)
        initFrameBuffer()
    }
}
