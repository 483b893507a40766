package ai.velmerel.kit.live.texture.impl.filter

import ai.velmerel.kit.live.texture.impl.BaseTexture
import ai.velmerel.kit.live.texture.impl.sticker.BaseSticker
import ai.velmerel.kit.live.texture.impl.sticker.ImageSticker
import ai.velmerel.sdk.utils.logD

import android.opengl.GLES20.*

import java.util.LinkedList

/**
 * textures keeps filters and stickers together in insertion order, and drawing follows that order.
 */
class MagicFilter(name: String = "MagicFilter") : BaseFilter(name) {
    private val filters = LinkedList<BaseFilter>()
    private val stickers = LinkedList<BaseSticker>()
    private val textures = LinkedList<BaseTexture>()


    /**
     * 将[filter]添加到链表尾部
     */
    fun addFilter(filter: BaseFilter): MagicFilter {
        textures.add(filter)
        filters.add(filter)
        return this
    }

    fun addSticker(sticker: BaseSticker): MagicFilter {
        textures.add(sticker)
        stickers.add(sticker)
        return this
    }

    /**
     * Only filters get the id; stickers keep the textures they create themselves. The last of two
     * or more entries reads texture[0], which the entries before it render into.
     */
    override fun bindTextureId(id: Int) {
        super.bindTextureId(id)
        textures.forEachIndexed { index, it ->
            if (it is BaseFilter) {
                logD(this, "%s:textureID = %d,texture id = %d", it, texture[0], id)
                it.bindTextureId(if (index > 0 && index == textures.lastIndex) texture[0] else id)
            }
        }
    }

    override fun drawFrame(matrix: FloatArray?) {
        // Every entry but the last renders into frameBuffer[0], and the last renders to
        // framebuffer 0. With three entries, indices 0 and 1 go to frameBuffer[0] and index 2 goes
        // to 0.
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer[0])
        textures.forEachIndexed { index, texture ->
            if (index == textures.lastIndex) {
                glBindFramebuffer(GL_FRAMEBUFFER, 0)
            }
            if (texture is BaseFilter) {
                texture.drawFrame(matrix)
            } else if (texture is ImageSticker) {
                texture.drawImage()
            }
        }
    }

    override val fragmentShaderName = "normal"

    override val vertexShaderName = "universal"

    override fun init() {
        super.init()
        // Only the last of two or more children is bound to this filter's texture[0]; the others
        // render into it and read the textureId passed in.
        val id = texture[0]
        logD(this, "textureID = %d,texture id = %d", texture[0], textureId)
        // Children are initialised only after this filter's own init, in insertion order.
        textures.forEachIndexed { index, it ->
            it.init()
            if (it is BaseFilter) {
                logD(this, "filter:%s,textureID = %d", it, it.texture[0])
                it.bindTextureId(if (index > 0 && index == textures.lastIndex) id else textureId)
            }
        }
    }
}
