package ai.velmerel.kit.video.texture.impl

import ai.velmerel.sdk.utils.logD
import android.opengl.GLES20.*

/**
 * @des mainly for decoder rendering and encoding by frame
 */
abstract class FrameTexture(name: String = "FrameTexture") : BaseTexture(name) {

    // -1 until bindTextureId; initFrameBuffer attaches whatever id is set at that moment, so set
    // it first.
    var textureId = -1
    private var frameBufferId = -1

    open fun initFrameBuffer() {
        // framebuffers
        val framebuffers = IntArray(1)
        // Creates one or more empty framebuffer objects and returns the name of the objects
        // by the array of int parameters (framebuffers).
        glGenFramebuffers(1, framebuffers, 0)
        // Stays -1 until initFrameBuffer runs, yet release deletes it either way.
        frameBufferId = framebuffers[0]

        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferId)
        // Bind the texture so that it can be attached to the framebuffer.
        glBindTexture(GL_TEXTURE_2D, textureId)
        // 将纹理作为color_attachment0附加到zframebuffer.
        // Link the texture to FRAMEBUFFER for
        // subsequent binding to get the content drawn to the texture.
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textureId, 0)

        // 检测framebuffer状态
        if (glCheckFramebufferStatus(GL_FRAMEBUFFER) != GL_FRAMEBUFFER_COMPLETE) {
            // Only logged: frameBufferId is kept and nothing is thrown.
            logD(
                this,
                "bind framebuffer failed.frameBufferId = %d,textureId = %d",
                frameBufferId,
                textureId
            )
        }

        // 解绑
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
    }

    /**
     * 设置纹理id
     */
    fun bindTextureId(id: Int) {
        this.textureId = id
    }

    /**
     * 绑定frameBuffer
     */
    fun bindFrameBuffer() {
        // Later draws go into the 2D texture attached in initFrameBuffer.
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferId)
    }

    /**
     * 开始渲染
     */
    abstract fun drawFrame(transformMatrix: FloatArray?)

    /**
     * 结束渲染
     */
    fun render() {
        // Detaches the color attachment from the currently bound framebuffer, then returns to the
        // default framebuffer.
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, 0, 0)
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
    }

    override fun release() {
        // The base release deletes the buffers, the vao and the program before the framebuffer is
        // deleted here.
        super.release()
        val framebuffers = intArrayOf(frameBufferId)
        glDeleteFramebuffers(1, framebuffers, 0)
    }
}
