/*
 * Draws and hit-tests the rotation handle of a selectable doodle item. drawAtTheTop paints an
 * angle label while rotating and then, if rotation is enabled, calls drawBoundsAndHandler. That
 * method draws the rotated bounds and then either a circle at the last finger point or the handle
 * above the bounds with a connecting line. canRotate repeats the same handle placement, including
 * the clamping to the view edges, so the touch area follows the drawn handle. The handle bitmap is
 * cached in ImageProvider under one key, and isRotating plus setTouchPoint hold the gesture state
 * that drawing reads.
 */
package ai.velmerel.kit.data.doodle.items.abs

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.utils.DoodlePaint
import ai.velmerel.kit.data.doodle.utils.DoodleRect
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect

import kotlin.math.roundToInt

/**
 * The constructor force-unwraps doodle, so passing null throws a NullPointerException before the
 * superclass runs.
 */
abstract class DoodleRotatableItemBase(
    doodle: IDoodle?,
    itemRotate: Int,
    x: Float,
    y: Float
) :
    DoodleSelectableItemBase(doodle!!, itemRotate, x, y) {

    /**
     * While true, drawing shows a circle at fingerTouchPoint instead of the handle, and
     * drawAtTheTop adds the angle label.
     */
    var isRotating = false
        set(value) {
            if (!value) {
                // Kotlin's indexed assignment calls PointF.set(0f, 0f), so both coordinates are
                // reset when rotation ends.
                this.fingerTouchPoint[0f] = 0f
            }
            field = value
        }
    var mTemp: PointF = PointF()
    private val fingerTouchPoint = PointF()

    private fun drawBoundsAndHandler(canvas: Canvas) {
        // Both the pooled rect and the pooled paint are taken here and recycled at the end of the
        // method, on every path.
        val rect = DoodleRect.obtain()
        val rotateRect = rect.rect
        rotateRect.set(this.rotateBounds)
        // Scales the rotated bounds by doodleScale around the pivot, measured relative to
        // location, so the frame matches the current zoom.
        DrawUtil.scaleRect(
            rotateRect,
            doodle.doodleScale,
            this.pivotX - this.location.x,
            this.pivotY - this.location.y
        )
        drawBoundsWithRect(canvas, rotateRect)
        val paint = DoodlePaint.obtain()
        val unitSize = doodle.unitSize
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2 * unitSize
        val radius = unitSize * 8
        if (isRotating) {
            paint.color = -1996499200
            canvas.drawCircle(fingerTouchPoint.x, fingerTouchPoint.y, radius, paint)
        } else if (!this.isMoving) {
            paint.color = -1996488705

            // The handle is centred above the bounds, 27 units over the top edge; with unitSize 2
            // and top 100, it sits at y 46.
            var rotateHandlerX = rotateRect.centerX().toFloat()
            var rotateHandlerY = rotateRect.top - (unitSize * 27)
            val doodleView = doodle as DoodleView
            val touchX = doodleView.toTouchX(rotateHandlerX)
            val touchY = doodleView.toTouchY(rotateHandlerY)
            var needInvert = false
            // If the handle would leave the view vertically, it is pinned 27 units below the
            // view's top, and needInvert suppresses the connecting line.
            if (touchY < 0 || touchY > doodleView.viewHeight) {
                rotateHandlerY = doodleView.toY(unitSize * 27)
                needInvert = true
            }
            // The same 27-unit inset is applied on the left or right edge when the handle falls
            // outside horizontally.
            if (touchX < 0) {
                rotateHandlerX = doodleView.toX(0 + unitSize * 27)
                needInvert = true
            } else if (touchX > doodleView.viewWidth) {
                rotateHandlerX = doodleView.toX(doodleView.viewWidth - unitSize * 27)
                needInvert = true
            }
            val bitmap = getRotateHandlerImage()
            // Without a configured image, a stroked circle of radius 8 units stands in for the
            // handle.
            if (bitmap == null) {
                canvas.drawCircle(
                    rotateHandlerX,
                    rotateHandlerY,
                    radius,
                    paint
                )
            } else {
                // The bitmap is centred on the handle point by subtracting half its width and
                // height.
                canvas.drawBitmap(
                    bitmap,
                    rotateHandlerX - bitmap.width / 2f,
                    rotateHandlerY - bitmap.height / 2f,
                    null
                )
            }
            if (!needInvert) {
                this.getBorderColor(paint)
                // The line starts half the item size above the bounds when isIntersects is set,
                // otherwise 3 units above. It ends at the handle's lower edge, handle y plus
                // radius.
                val border = if (doodle.settings().isIntersects)
                    this.size / 2f
                else
                    unitSize * 3
                canvas.drawLine(
                    rotateHandlerX,
                    rotateRect.top - border,
                    rotateHandlerX,
                    rotateHandlerY + radius,
                    paint
                )
            }
        }
        paint.recycle()
        rect.recycle()
    }

    private fun getRotateHandlerImage(): Bitmap? {
        // A cached bitmap that has been recycled is treated as missing and is rebuilt from
        // settings.
        val image = ImageProvider.instance.load("rotate-handler")
        if (image != null && !image.isRecycled) {
            return image // return cache
        }

        // rotateHandlerImg may be a resource id (Int), a file path (String) or a ready Bitmap.
        val drawable = doodle.settings().rotateHandlerImg
        val bitmap = when (drawable) {
            is Int -> {
                ImageUtils.getBitmap(drawable)
            }
            is String -> {
                ImageUtils.getBitmap(drawable)
            }
            is Bitmap -> {
                drawable
            }
            else -> {
                // Any other non-null type is rejected with an exception. Null means no image, so
                // the handle is drawn as a circle.
                if (drawable != null) { // drawable 不为空 于是输出异常
                    throw IllegalArgumentException("rotate handler image must be bitmap , filePath , resourceId")
                }
                return null
            }
        }
        if (bitmap == null) {
            return null
        }
        // Only a successfully loaded bitmap is cached, so a failed load is retried on the next
        // draw.
        ImageProvider.instance.put("rotate-handler", bitmap)
        return bitmap
    }


    /**
     * 旋转后的边框
     *
     * @return 矩形框
     */
    private val rotateBounds: Rect
        get() = this.rotatedRect


    /**
     * Returns true when the touch falls in a square around the handle whose half-width is radius
     * plus range. With unitSize 2 and doodleScale 2: radius 16, touchOutside 26, range 13,
     * half-width 29.
     */
    fun canRotate(tx: Float, ty: Float): Boolean {
        if (!isOpenRotate()) {
            return false
        }
        val doodleView = doodle as DoodleView

        val rect = DoodleRect.obtain()
        val rotateRect = rect.rect
        rotateRect.set(this.rotateBounds)
        val touchOutside = doodle.unitSize * 13
        val range = touchOutside / doodle.doodleScale

        val unitSize = doodleView.unitSize
        val radius = unitSize * 8
        var rotateHandlerX = rotateRect.centerX().toFloat()
        var rotateHandlerY = rotateRect.top - (unitSize * 27)
        val touchX = doodleView.toTouchX(rotateHandlerX)
        val touchY = doodleView.toTouchY(rotateHandlerY)
        if (touchY < 0 || touchY > doodleView.viewHeight) {
            rotateHandlerY = doodleView.toY(unitSize * 27)
        }
        if (touchX < 0) {
            rotateHandlerX = doodleView.toX(0 + unitSize * 27)
        } else if (touchX > doodleView.viewWidth) {
            rotateHandlerX = doodleView.toX(doodleView.viewWidth - unitSize * 27)
        }

        // Reuses the pooled Rect; its old values were already read into the handle coordinates
        // above.
        val newRotateBounds = rect.rect
        newRotateBounds.left = (rotateHandlerX - radius - range).toInt()
        newRotateBounds.top = (rotateHandlerY - radius - range).toInt()
        newRotateBounds.right = (rotateHandlerX + radius + range).toInt()
        newRotateBounds.bottom = (rotateHandlerY + radius + range).toInt()
        // Touch coordinates are truncated to Int before the containment test.
        val hasIntersects = newRotateBounds.contains(tx.toInt(), ty.toInt())
        rect.recycle()

        return hasIntersects
    }

    /**
     * 是否可以旋转
     */
    open fun isOpenRotate(): Boolean =
        doodle.settings().isRotateHandlerOpened

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Gives the copy its own mTemp so the two items do not share one PointF.
     */
    override fun copy(): IDoodleItem {
        val item = super.copy() as DoodleRotatableItemBase
        item.mTemp = PointF(this.mTemp.x, this.mTemp.y)
        return item
    }

    /**
     * With rotation enabled, the superclass top drawing is skipped, because drawAtTheTop draws the
     * bounds through drawBoundsAndHandler.
     */
    override fun doDrawAtTheTop(canvas: Canvas) {
        if (!isOpenRotate()) {
            super.doDrawAtTheTop(canvas)
        }
    }

    override fun drawAtTheTop(canvas: Canvas) {
        super.drawAtTheTop(canvas)
        if (isRotating && isChangingByWho() < 2) {
            val paint = DoodlePaint.obtain()
            val doodleRect = DoodleRect.obtain()
            val rotateBounds = doodleRect.rect
            rotateBounds.set(this.rotateBounds)
            paint.strokeWidth = 1f
            paint.textSize = DrawUtil.sp2px(12f)

            val fontMetricsInt = paint.fontMetricsInt
            // The angle is rounded to the nearest whole degree, so 44.6 shows as "45°".
            val text = "${itemRotate.roundToInt()}°"
            val textWidth = paint.measureText(text)
            val textHeight = fontMetricsInt.bottom - fontMetricsInt.top
            val padding = DrawUtil.dp2px(4f)
            var textX: Float = rotateBounds.centerX().toFloat()
            // The baseline is placed above the bounds by one text height, adjusted by half the
            // font's top and bottom metrics.
            var textY: Float =
                rotateBounds.top - textHeight - fontMetricsInt.top / 2f - fontMetricsInt.bottom / 2f


            paint.textAlign = Paint.Align.LEFT
            paint.color = Color.parseColor("#4D4D4D")
            // The rounded background extends padding past the text on each side and ends padding
            // below the baseline.
            canvas.drawRoundRect(
                textX - textWidth / 2 - padding,
                textY - textHeight / 2 - padding,
                textX + textWidth / 2 + padding,
                textY + padding,
                4f,
                4f,
                paint
            )
            paint.color = -1
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(text, textX, textY, paint)
            doodleRect.recycle()
            paint.recycle()
        }
        // Bounds and handle are drawn after the label, so they are painted over it.
        if (isOpenRotate() && isChangingByWho() < 2) {
            drawBoundsAndHandler(canvas)
        }
    }

    fun setTouchPoint(tx: Float, ty: Float) {
        // Stores the finger position that the circle is drawn at while isRotating is true.
        this.fingerTouchPoint[tx] = ty
    }
}
