/*
 * A measuring ruler for a geometry layer: attachToLayout sizes its body, reCalculate rebuilds a
 * thin hit strip along its top edge, drawContent paints the body, the millimetre scale and three
 * buttons, and onTouchEvent routes gestures. A DOWN event picks one mode by setting isActionDown
 * on a button or setting isPulling, isRotating or isWriting. MOVE and UP then act on whichever
 * flag is set. While writing, both ends are snapped onto the line y = -3, and the length is shown
 * in centimetres and reported to the parent. The lazy buttons read parentLayout.context, so they
 * must not be touched before attachToLayout.
 */
package ai.velmerel.kit.data.doodle.geometry.tools

import ai.velmerel.kit.data.doodle.R
import ai.velmerel.kit.data.doodle.geometry.GeometryButton
import ai.velmerel.kit.data.doodle.geometry.GeometryTool
import ai.velmerel.kit.data.doodle.geometry.GeometryToolLayout
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent
import kotlin.math.ceil

class RulerTool : GeometryTool() {

    /**
     * computeWidth adds this and normBottomSpace to normBaseSlideLength, so both pad the width,
     * not the height.
     */
    var normTopSpace = 0f
    var normBottomSpace = 0f
    var normHeight = 0f

    /**
     * On DOWN this is set from the converted touch point and projected onto y = -3. MOVE measures
     * the shown length from it.
     */
    private val startPoint = PointF() // 坐标点保存为原始分辨率坐标系
    private val endPoint = PointF() // 坐标点保存为原始分辨率坐标系
    private val pullPoint = PointF() // 坐标点保存为原始分辨率坐标系
    /**
     * This is rebuilt in reCalculate and hit-tested on DOWN, after the three buttons, to start
     * drawing a line.
     */
    val touchRegion = Region()

    private val outlinePath = Path() //相对于父View
    private val outlineRegion = Region() //相对于父View
    private val outlineBounds = RectF()

    /**
     * The lambda runs on first access of value and needs parentLayout, so the first use must come
     * after attachToLayout.
     */
    private val closeButton = lazy { GeometryButton(R.drawable.geometry_close, parentLayout.context) }
    private val pullButton = lazy { GeometryButton(R.drawable.geometry_pull, parentLayout.context) }
    private val rotateButton = lazy { GeometryButton(R.drawable.geometry_rotate, parentLayout.context) }

    override fun attachToLayout(view: GeometryToolLayout) {
        super.attachToLayout(view)
        normTopSpace = getNormalSize(29.34f)
        normBottomSpace = getNormalSize(29.34f)
        // Lengths are limited to the range 50 to 200, starting at 100.
        minToolLength = 50
        maxToolLength = 200
        currentLength = 100
        normHeight = getNormalSize(183.37f)
        mRect.set(0f, 0f, computeWidth(), normHeight)
        // The pivot is the bottom-left corner of the body.
        mPivot.set(0f, mRect.height())
    }

    /**
     * For example, spaces of 29.34 each and a slide length of 500 give a width of 558.68.
     */
    fun computeWidth(): Float {
        return normTopSpace + normBottomSpace + normBaseSlideLength
    }

    /**
     * super runs first, and then the width and the hit strip are rebuilt from the current
     * normBaseSlideLength.
     */
    override fun reCalculate() {
        super.reCalculate()
        mRect.right = computeWidth()
        val lineWidth = getNormalSize(parentLayout.style().drawTouchWidth) //由于没有设置线宽,所以这里需要给个线宽值
        // 路径是相对于父View的路径
        outlinePath.reset()
        // After reset the path starts at (0,0). The strip runs from y = -lineWidth/2 to y =
        // lineWidth over the full width. For example, lineWidth 10 gives a band from -5 to 10.
        outlinePath.lineTo(0f,-lineWidth / 2)
        outlinePath.lineTo(mRect.width(), -lineWidth / 2)
        outlinePath.lineTo(mRect.width(), lineWidth)
        outlinePath.lineTo(0f, lineWidth)
        outlinePath.close()
        outlineBounds.setEmpty()
        outlinePath.computeBounds(outlineBounds, true)
        // The clip region uses the bounds truncated to ints, and setPath then limits the region to
        // the path inside that clip.
        outlineRegion.set(outlineBounds.left.toInt(), outlineBounds.top.toInt(), outlineBounds.right.toInt(),
            outlineBounds.bottom.toInt())
        touchRegion.setEmpty()
        touchRegion.setPath(outlinePath, outlineRegion)
    }

    override fun drawContent(canvas: Canvas, paint: Paint) {
        // The canvas state is saved here and restored at the end. The shared paint is reset, so
        // callers must not rely on its earlier state.
        val saveCanvas = canvas.save()
        paint.reset()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.strokeWidth = parentLayout.style().mainBGLineWidth
        paint.color = parentLayout.style().mainBGColor

        // The rounded rect is filled and then stroked with the same shape. The corner radius of 8
        // is not normalized.
        canvas.drawRoundRect(0f, 0f, computeWidth(), normHeight, 8f, 8f, paint)

        paint.style = Paint.Style.STROKE
        paint.color = parentLayout.style().mainBorderColor

        canvas.drawRoundRect(0f, 0f, computeWidth(), normHeight, 8f, 8f, paint)

        paint.reset()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
        val normStart = getNormalSize(29.34f)
        val normEnd = getNormalSize(29.34f)
        val normEveryStep = parentLayout.unificationConvert.normOneCm / 10.0

        // Tick count = floor(ceil(inner length) / millimetre step). For example, an inner length
        // of 500.4 with normOneCm 100 gives ceil 501, then 501 / 10 = 50.1, so 50. The loop then
        // draws 51 ticks, from 0 to 50.
        val counts = (ceil((computeWidth() - normStart - normEnd).toDouble()) / normEveryStep).toInt()

        // These locals shadow the fields. startPoint.y stays 0, so every tick starts at the top
        // edge.
        val startPoint = PointF()
        val endPoint = PointF()

        val textSpaceV = getNormalSize(15.0f)
        for (i in 0..counts) {
            val isCentimeterTick = (i % 10 == 0) //每1cm
            val isTenMillimeterTick = (i % 5 == 0) //每5mm
            // Every 50 mm, that is every 5 cm, the tick takes pointTickColor.
            paint.color = if (i % 50 == 0) {
                parentLayout.style().pointTickColor
            } else {
                parentLayout.style().normalTickColor
            }
            //顶部/底部的X轴坐标计算
            startPoint.x = (normStart + normEveryStep * i).toFloat()
            endPoint.x = startPoint.x

            //刻度线的Y轴坐标计算 每隔5个每隔10个要高一点
            endPoint.y = when {
                isCentimeterTick -> getNormalSize(39.12f)
                isTenMillimeterTick -> getNormalSize(34.23f)
                else -> getNormalSize(29.34f)
            }
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint)
            if (isCentimeterTick) {
                //每隔10个绘画厘米数值
                val centimeters = i / 10
                paint.textSize = getNormalSize(parentLayout.style().tickNormalTextSize + 4f)
                val scoreString = centimeters.toString()
                val textWidth = paint.measureText(scoreString)
                canvas.drawText(
                    scoreString,
                    endPoint.x - textWidth / 2,
                    getNormalSize(39.12f) + textSpaceV,
                    paint
                )
            }
        }

        val buttonLength = getNormalSize(48f)
        val buttonMargin = getNormalSize(40f)
        val buttonBottomMargin = getNormalSize(40f)
        // The button row sits buttonBottomMargin above the bottom edge.
        val buttonTopMargin = normHeight - (buttonBottomMargin + buttonLength)

        closeButton.value.changeParams(buttonMargin, buttonTopMargin, buttonLength)
        closeButton.value.drawBitmap(canvas)

        paint.strokeWidth = 0f
        paint.textSize = getNormalSize(parentLayout.style().valueTextSize)
        paint.color = parentLayout.style().valueTextColor
        // The text is centred at margin + 2.5 button lengths, in the gap between the close and
        // pull buttons.
        drawWordWithCenterGrivity(
            canvas, mValueText, buttonMargin + buttonLength * 2.5f,
            buttonTopMargin + buttonLength / 2, paint
        )

        pullButton.value.changeParams(
            computeWidth() / 2 - buttonLength / 2,
            buttonTopMargin, buttonLength
        )
        pullButton.value.drawBitmap(canvas)

        // The rotate button is right-aligned, mirroring the close button's margin.
        rotateButton.value.changeParams(computeWidth() - buttonMargin - buttonLength, buttonTopMargin, buttonLength)
        rotateButton.value.drawBitmap(canvas)

        canvas.restoreToCount(saveCanvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When true, the event is consumed here. Otherwise it falls through to super.onTouchEvent.
        var hasTouch = false
        event?.apply {
            val touchX = this.x
            val touchY = this.y
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // Buttons and the strip are hit-tested in converted tool-local coordinates, in
                    // priority order: close, pull, rotate, then the strip.
                    val convertPoint = getConvertPoint(touchX, touchY)
                    if (closeButton.value.contains(convertPoint.x, convertPoint.y)) {
                        closeButton.value.isActionDown = true
                        hasTouch = true
                    } else if (pullButton.value.contains(convertPoint.x, convertPoint.y)) {
                        pullButton.value.isActionDown = true
                        isPulling = true
                        // This distance uses raw event coordinates, so the pivot is offset by
                        // mLocation to match them.
                        mLastDistance = MeasureUtils.distanceWithStartPoint(
                            mPivot.x + mLocation.x,
                            mPivot.y + mLocation.y,
                            touchX,
                            touchY
                        ).toFloat()
                        hasTouch = true
                    } else if (rotateButton.value.contains(convertPoint.x, convertPoint.y)) {
                        rotateButton.value.isActionDown = true
                        isRotating = true
                        // The rotation reference is kept in raw event coordinates.
                        mLastTouchPoint.set(touchX, touchY)
                        hasTouch = true
                    } else if (touchRegion.contains(convertPoint.x.toInt(), convertPoint.y.toInt())) {
                        startPoint.set(convertPoint.x, convertPoint.y)
                        // The touch is projected onto the segment at y = -3, which lies inside the
                        // hit strip, so the line starts on the ruler edge.
                        MeasureUtils.calculateProjection(
                            startPoint,
                            PointF(-3 * mRect.width(), -3f),
                            PointF(+3 * mRect.width(), -3f)
                        ).let {
                            startPoint.set(it)
                        }
                        isWriting = true
                        endPoint.set(startPoint)
                        useEvent(startPoint.x, startPoint.y, event) {
                            parentLayout.mDrawTouchEventListener?.onLineDraw(MotionEvent.ACTION_DOWN, it.x, it.y)
                        }
                        hasTouch = true
                    }
                    // hasDown is set only when one of the four targets was hit.
                    if (hasTouch) hasDown = true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isPulling) {
                        val convertPoint = getConvertPoint(touchX, touchY)
                        pullPoint.set(convertPoint.x, convertPoint.y)
                        // With the pivot at x = 0, only points left of it are consumed. Other pull
                        // moves go to super.
                        hasTouch = if (convertPoint.x < mPivot.x) {
                            true
                        } else {
                            false
                        }
                    } else if (isWriting) {
                        val convertPoint = getConvertPoint(touchX, touchY)
                        endPoint.set(convertPoint.x, convertPoint.y)
                        // The wider ±6 widths segment lets the line run past the ruler's ends.
                        MeasureUtils.calculateProjection(
                            endPoint,
                            PointF(-6 * mRect.width(), -3f),
                            PointF(+6 * mRect.width(), -3f)
                        ).let {
                            endPoint.set(it)
                        }
                        // For example, a distance of 250 with normOneCm 100 gives "2.50", so
                        // mValueText becomes "2.50cm".
                        val numerical = String.format(
                            "%.2f", MeasureUtils.distanceWithStartPoint(
                                startPoint,
                                endPoint
                            ) / parentLayout.unificationConvert.normOneCm
                        )
                        mValueText = "${numerical}cm"
                        parent?.dispatchChange(this@RulerTool, GeometryToolLayout.OPERATION_PROMPT) { bundle ->
                            bundle.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", mValueText)
                        }

                        useEvent(endPoint.x, endPoint.y, event) {
                            parentLayout.mDrawTouchEventListener?.onLineDraw(MotionEvent.ACTION_MOVE, it.x, it.y)
                        }
                        hasTouch = true
                        // refresh redraws the tool so the new mValueText appears.
                        refresh()
                    }
                }

                // CANCEL is handled like UP. Only the flag chosen on DOWN is cleared.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (closeButton.value.isActionDown) {
                        val convertPoint = getConvertPoint(touchX, touchY)
                        closeButton.value.isActionDown = false
                        if (closeButton.value.contains(convertPoint.x, convertPoint.y)) {
                            // The tool detaches only if the finger is still on the close button
                            // when it lifts.
                            detachFromLayout()
                        }
                        hasTouch = true
                    } else if (pullButton.value.isActionDown) {
                        pullButton.value.isActionDown = false
                        isPulling = false
                        hasTouch = true
                    } else if (rotateButton.value.isActionDown) {
                        rotateButton.value.isActionDown = false
                        isRotating = false
                        hasTouch = true
                    } else if (isWriting) {
                        isWriting = false
                        useEvent(endPoint.x, endPoint.y, event) {
                            parentLayout.mDrawTouchEventListener?.onLineDraw(MotionEvent.ACTION_UP, it.x, it.y)
                        }
                    }
                }

                else -> mValueText = ""
            }
        }
        return if (hasTouch) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
