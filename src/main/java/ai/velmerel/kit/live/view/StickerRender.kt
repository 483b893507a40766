/*
 * Draws a bitmap sticker through ImageSticker, clearing the color and depth buffers before each
 * frame. The sticker keeps the last image it accepted.
 */
package ai.velmerel.kit.live.view

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.texture.impl.sticker.ImageSticker
import android.graphics.Bitmap
import android.opengl.GLES20

class StickerRender(name: String = "StickerRender"): BaseRender(name){

    override var textureId: Int = -1

    override fun onSurfaceCreated() {}

    private val sticker = ImageSticker()


    override fun onDrawFrame(matrix: FloatArray?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        sticker.drawImage()
    }

    fun setImage(bitmap: Bitmap){
        // A recycled bitmap is not passed on, but the coordinates are still reset.
        if(!bitmap.isRecycled) {
            sticker.setImage(ImageSticker.Image(bitmap))
        }
        updateTextureLocation(VideoContext())
    }

    override fun updateTextureLocation(context: VideoContext) {
        //更新图片渲染矩阵
        val vertexLocation = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        sticker.updateCoordinateLocation(vertexLocation)
    }
}
