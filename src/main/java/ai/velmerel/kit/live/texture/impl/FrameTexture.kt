/*
 * Adds to the base quad an input texture id, set through bindTextureId, and an offscreen
 * framebuffer whose colour attachment is a 2D texture created by initFrameBuffer; subclasses draw
 * through drawFrame.
 */
package ai.velmerel.kit.live.texture.impl

import ai.velmerel.sdk.utils.logD

import android.opengl.GLES20

abstract class FrameTexture(
    name: String = "FrameTexture"
) : BaseTexture(name) {

    /**
     * -1 until bindTextureId is called; texture below is the framebuffer's own attachment, not
     * this id.
     */
    var textureId: Int = -1
    val frameBuffer = IntArray(1)
    val texture = IntArray(1)

    open fun bindTextureId(id: Int) {
        this.textureId = id
    }

    fun updateFrameBuffer() {
    }

    fun initFrameBuffer() {
        // 创建Framebuffer对象
        GLES20.glGenFramebuffers(1, frameBuffer, 0)

        // 创建纹理对象
        GLES20.glGenTextures(1, texture, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0])
        logD(this, "%s:textureId = %d", name, texture[0])
        // Allocates 825x550 RGBA storage with no data, so its contents are undefined until
        // rendered into.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            GLES20.GL_RGBA,
            825,
            550,
            0,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            null
        )
        // NEAREST minification needs no mipmaps, so the single level is complete.
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // 绑定Framebuffer和纹理对象
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0])
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            texture[0],
            0
        )
        // Only success is logged; initFrameBuffer returns with frameBuffer still bound, so the
        // draws that follow go to the texture until another framebuffer is bound.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status == GLES20.GL_FRAMEBUFFER_COMPLETE) {
            logD(this, "%s:frameBuffer complete", name)
        }
        GLES20.glFlush()
    }

    abstract fun drawFrame(matrix: FloatArray?)
}
