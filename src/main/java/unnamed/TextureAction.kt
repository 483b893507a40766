package unnamed

import ai.velmerel.kit.video.view.BaseTextureView
import android.opengl.GLES20
import com.otaliastudios.opengl.internal.GL_FRAMEBUFFER
import com.otaliastudios.opengl.internal.GL_FRAMEBUFFER_COMPLETE
import com.otaliastudios.opengl.texture.GlTexture

class TextureAction private constructor(
    val kind: Int,
    val attachment: Int,
    val target: Any
) : () -> Unit {

    /**
     * Kind 0 assigns the sid, carried in attachment, to the view.
     */
    constructor(view: BaseTextureView, sid: Int) : this(0, sid, view)

    constructor(texture: GlTexture, attachment: Int) : this(1, attachment, texture)

    override fun invoke() {
        when (kind) {
            0 -> (target as BaseTextureView).sid = attachment
            else -> {
                target as GlTexture
                // Level 0 is the only mipmap level attached.
                GLES20.glFramebufferTexture2D(
                    GL_FRAMEBUFFER.toInt(),
                    attachment,
                    target.target,
                    target.id,
                    0
                )
                // Converted to UInt to match the unsigned GL_FRAMEBUFFER_COMPLETE.
                val status = GLES20.glCheckFramebufferStatus(GL_FRAMEBUFFER.toInt()).toUInt()
                // An incomplete framebuffer throws with the raw status.
                if (status != GL_FRAMEBUFFER_COMPLETE)
                    throw RuntimeException("Invalid framebuffer generation. Error:$status")
            }
        }
    }
}
