/*
 * Draws one frame per onDrawFrame call. It clears to transparent, draws an optional background
 * image sticker, and then draws the frame texture either directly or into the texture's
 * framebuffer followed by the filter. GL objects are created in onSurfaceCreated and freed in
 * release. A background bitmap set later is initialised lazily on the next draw.
 */
package ai.velmerel.kit.live.view

import ai.velmerel.kit.live.texture.impl.FrameTexture
import ai.velmerel.kit.live.texture.impl.filter.BaseFilter
import ai.velmerel.kit.live.texture.impl.sticker.ImageSticker
import ai.velmerel.sdk.utils.logD

import android.graphics.Bitmap
import android.opengl.GLES20

abstract class BaseRender(override val name: String = "BaseRender") : IRender {

    var filter: BaseFilter? = null

    /**
     * getTexture runs from this constructor, before any subclass initializers. If it returns null
     * here, onSurfaceCreated calls it again.
     */
    private var texture: FrameTexture? = getTexture()

    override var textureId: Int = -1 // unset
        set(value) {
            field = value
            texture?.bindTextureId(textureId)
        }

    open fun getTexture(): FrameTexture? {
        return null
    }

    var backgroundColor: Int = 0x00000000
        set(value) {
            field = value
        }

    private var sticker: ImageSticker? = null

    private var stickerReady = false

    var backgroundBitmap: Bitmap? = null
        set(value) {
            // A null bitmap is stored but keeps the previous sticker. A new sticker is marked not
            // ready, so its init runs on the next onDrawFrame.
            field = value
            value ?: return
            sticker = ImageSticker().setImage(ImageSticker.Image().apply {
                 bitmap = value
            })
            stickerReady = false
        }

    fun updateLocation(
        texCoord: FloatArray,
        verCoord: FloatArray
    ) {
        texture?.updateCoordinateLocation(texCoord, verCoord)
    }

    fun updateLocation(texCoord: FloatArray) {
        texture?.updateCoordinateLocation(texCoord)
    }

    override fun onDrawFrame(texMatrix: FloatArray?) {
        GLES20.glClearColor(0F, 0F, 0F, 0F)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        if (!stickerReady) {
            sticker?.init()
            stickerReady = true
        }
        sticker?.drawImage()

        // Without a filter, the frame goes straight to the currently bound framebuffer. With one,
        // the texture draws into its own frameBuffer[0] and the filter draws afterwards.
        if (filter == null) {
            texture?.drawFrame(texMatrix)
        } else {
            texture?.let {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, it.frameBuffer[0])
                it.drawFrame(texMatrix)
            }
            filter?.drawFrame(texMatrix)
        }
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        logD(this, "onSurfaceChanged,width = %d,height = %d", width, height)
        GLES20.glViewport(0, 0, width, height);
    }

    override fun onSurfaceCreated() {
        GLES20.glClearColor(0F, 0F, 0F, 0F)
        if (texture == null) {
            texture = getTexture()
        }
        sticker?.init()
        stickerReady = true
        texture?.init()
        filter?.init()
        texture?.let {
            logD(it, "id = %d", it.texture[0])
            // The filter is bound only after init has given texture[0] a positive id, since zero
            // is never a generated GL texture name.
            if (it.texture[0] > 0) {
                filter?.bindTextureId(
                    it.texture[0]
                )
            }
        }
    }

    override fun release() {
        texture?.release()
        filter?.release()
    }
}
