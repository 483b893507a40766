/*
 * Uploads its bitmap on a draw only while the bitmap is not recycled; the upload recycles it, so
 * later draws reuse the texture already filled. setImage() sets the bitmap and the geometry.
 */
package ai.velmerel.kit.live.texture.impl.sticker

import android.graphics.Bitmap

class ImageSticker(name: String = "ImageSticker") : BaseSticker(name) {
    private var image: Bitmap? = null


    fun drawImage() {
        if (image != null && !image!!.isRecycled) {
            bindTexture(image!!)
        }
        drawSticker()
    }

    fun setImage(image: Image): ImageSticker {
        this.image = image.bitmap
        sticker = image
        updateSize(0, 0)
        return this
    }

    class Image(
        var bitmap: Bitmap? = null,
        var scaleType: ScaleType = ScaleType.FIT_XY,
    ) : Sticker()

    enum class ScaleType {
        FIT_XY, FIT_CENTER, CENTER, CENTER_CROP
    }
}
