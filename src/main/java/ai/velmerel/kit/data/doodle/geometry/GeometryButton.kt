/*
 * Draws an icon bitmap as a tappable button on a Canvas and hit-tests touches against it. The
 * constructor decodes the drawable and bakes rotateAngle into the pixels; changeParams must then
 * place it, setting the click area and destRect that contains and drawBitmap read.
 * rotateClickRegion later rotates only the click area, and setResource swaps the bitmap while
 * keeping position.
 */
package ai.velmerel.kit.data.doodle.geometry

import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.DrawableRes

class GeometryButton(
    @DrawableRes resId: Int,
    context: Context,
    rotateAngle: Float = 0f
) {

    internal var bmp: Bitmap?
    var x = 0f
    var y = 0f
    /**
     * Canvas rotation around the origin at draw time, separate from rotateAngle, which is baked
     * into the bitmap.
     */
    private var degree = 0f
    private val clickArea = RectF()

    internal val srcRect = Rect()
    internal val destRect = Rect()
    var isActionDown = false
    private val clickCenter = PointF()
    var rotateAngle = 0f

    init {
        val temp = BitmapFactory.decodeResource(context.resources, resId)
        val m = Matrix()
        m.setRotate(rotateAngle)
        bmp = Bitmap.createBitmap(temp, 0, 0, temp.width, temp.height, m, true)
        this.rotateAngle = rotateAngle
    }

    fun changeParams(x: Float, y: Float, size: Float, degree: Float = 0f) {
        changeParams(x, y, size, size, degree)
    }

    fun changeParams(x: Float, y: Float, width: Float, height: Float, degree: Float = 0f) {

        // -1 means: use the bitmap's own size
        val w = if (width != -1f) width else bmp!!.width.toFloat()
        val h = if (width != -1f) height else bmp!!.height.toFloat()
        this.x = x
        this.y = y
        this.degree = degree
        if (degree == 0f) {
            // Unrotated case: x 10, y 20, size 40 gives clickArea and destRect of (10, 20, 50,
            // 60).
            clickArea.set(x, y, x + w, y + h)
        } else {
            // Rotated case: the rectangle is anchored at the point rotatePoint writes into tempPos
            // and padded by 5 on every side.
            val tempPos = PointF()
            MeasureUtils.rotatePoint(tempPos, degree, x, y.toFloat(), 0f, 0f)
            val delta: Float = 5f
            clickArea.set(
                tempPos.x - delta, tempPos.y - delta,
                tempPos.x + w + delta, tempPos.y + h + delta
            )
        }

        // Covers the whole bitmap, or stays empty when no bitmap exists.
        srcRect.set(0, 0, bmp?.width ?: 0, bmp?.height ?: 0)
        destRect.set(
            x.toInt(), y.toInt(),
            (x + w).toInt(), (y + h).toInt()
        )
    }

    /**
     * Synchronized on this instance; convert lets callers map the stored click area into another
     * coordinate space before testing.
     */
    @Synchronized
    fun contains(x: Float, y: Float, convert: ((RectF) -> (RectF))? = null): Boolean {
        return if (convert == null) {
            clickArea.contains(x, y)
        } else {
            val rect = convert.invoke(clickArea)
            rect.contains(x, y)
        }
    }


    fun drawBitmap(canvas: Canvas, m: Matrix? = null) {
        bmp?.apply {
            // Restoring to this count keeps the rotation from affecting later drawing on the same
            // canvas.
            val layerCount = canvas.save()
            srcRect.set(0, 0, this.width, this.height)
            canvas.rotate(degree)

            // The optional matrix maps a fresh copy of destRect, so destRect itself stays
            // unchanged.
            m?.let {
                val dest = RectF()
                dest.set(destRect)
                it.mapRect(dest)
                canvas.drawBitmap(this, srcRect, dest, null)
            } ?: kotlin.run {
                canvas.drawBitmap(this, srcRect, destRect, null)
            }

            canvas.restoreToCount(layerCount)
        }

    }

    fun drawClickArea(canvas: Canvas, paint: Paint) {
        canvas.drawRect(clickArea, paint)
    }

    /**
     * mapRect replaces clickArea with the axis-aligned bounds of the rotated rectangle, so
     * non-right angles enlarge it and repeated calls compound until changeParams resets it.
     */
    fun rotateClickRegion(px: Float, py: Float, degree: Float) {

        val matrix = Matrix()
        matrix.setRotate(degree, px, py)
        matrix.mapRect(clickArea)
        clickCenter.set(clickArea.centerX(), clickArea.centerY())
    }

    /**
     * Keeps rotateAngle and leaves position, clickArea and destRect unchanged; call changeParams
     * again if the new bitmap size should apply.
     */
    fun setResource(@DrawableRes resId: Int, context: Context) {

        bmp?.apply {
            if (!this.isRecycled) {
                this.recycle()
            }
        }


        val temp = BitmapFactory.decodeResource(context.resources, resId)
        val m = Matrix()
        m.setRotate(rotateAngle)
        bmp = Bitmap.createBitmap(temp, 0, 0, temp.width, temp.height, m, true)
    }
}
