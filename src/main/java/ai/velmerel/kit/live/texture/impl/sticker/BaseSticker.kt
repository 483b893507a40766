/*
 * Draws a bitmap as a quad placed by its Sticker geometry. init() runs the parent setup and then
 * creates a texture of the sticker's own, bindTexture() uploads a bitmap into it, and
 * drawSticker() draws it with the "sticker" shaders. updateSize() needs sticker to be set first,
 * because it reads the rectangle derived from the sticker's x and y.
 */
package ai.velmerel.kit.live.texture.impl.sticker

import ai.velmerel.kit.live.texture.impl.BaseTexture
import ai.velmerel.sdk.utils.logD

import android.graphics.Bitmap
import android.graphics.RectF
import android.opengl.GLES20.*
import android.opengl.GLUtils

import androidx.annotation.FloatRange

open class BaseSticker(name: String = "BaseSticker") : BaseTexture(name) {
    var sticker: Sticker? = null

    /**
     * Holds the one texture name that glGenTextures writes in createTexture(); it stays 0 until
     * then.
     */
    var textureIds = IntArray(1)
    val textureId get() = textureIds[0]


    fun bindTexture(bitmap: Bitmap) {
        logD(
            this,
            "bind image,bitmap = %s,width = %d,height = %d,textureId = %d",
            bitmap,
            bitmap.width,
            bitmap.height,
            textureId
        )
        glBindTexture(GL_TEXTURE_2D, textureId)
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0)
        glBindTexture(GL_TEXTURE_2D, 0)
        // The upload recycles the bitmap, so the same bitmap cannot be uploaded again by a later
        // call.
        bitmap.recycle()
    }

    fun createTexture() {
        glGenTextures(1, textureIds, 0)
        logD(this, "%s:texture id = %d", name, textureId)
        glBindTexture(GL_TEXTURE_2D, textureId)
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST.toFloat())
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE.toFloat())
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE.toFloat())
        glBindTexture(GL_TEXTURE_2D, 0)
    }

    open fun drawSticker() {
        glUseProgram(shaderProgram)
        glBindTexture(GL_TEXTURE_2D, textureId)
        enableVAO()
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        glDrawElements(GL_TRIANGLE_STRIP, 6, GL_UNSIGNED_BYTE, 0)
    }

    override val fragmentShaderName = "sticker"

    override val vertexShaderName = "universal"

    override fun init() {
        super.init()
        createTexture()
        logD(this, "%s:program = %d", name, shaderProgram)
    }

    fun updateSize(width: Int, height: Int) {
        // Throws NullPointerException if no sticker has been set.
        val rect = sticker!!.rect
        updateCoordinateLocation(
            floatArrayOf(
                0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f
            ),
            floatArrayOf(
                rect.left, rect.bottom,
                rect.right, rect.bottom,
                rect.left, rect.top,
                rect.right, rect.top
            )
        )
    }

    open class Sticker(
        @FloatRange(from = 0.0, to = 1.0) var x: Float = 0f,
        @FloatRange(from = 0.0, to = 1.0) var y: Float = 0f,
        var width: Int = -1,
        var height: Int = -1,
        var scale: Float = 1f,
        @FloatRange(from = 0.0, to = 1.0) var widthRatio: Float = 1f,
        @FloatRange(from = 0.0, to = 1.0) var heightRatio: Float = 1f,
    ) {
        /**
         * Maps x and y from 0..1 into clip space and flips y: x = 0.25, y = 0.25 gives left -0.5
         * and top 0.5, and the quad always reaches the right and bottom edges.
         */
        val rect: RectF
            get() {
                val rect = RectF()
                rect.left = -1 + 2 * x
                rect.right = 1f
                rect.top = 1 - 2 * y
                rect.bottom = -1f
                return rect
            }
    }
}
