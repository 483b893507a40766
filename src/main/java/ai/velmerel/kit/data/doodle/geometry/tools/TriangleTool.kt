/*
 * Draws a right-angled set square on a geometry layout: millimetre ticks along both legs and the
 * hypotenuse, three buttons on the hypotenuse, and a strip along each edge that rules straight
 * lines. attachToLayout picks edge paddings from whether the two acute angles match. reCalculate
 * turns those paddings into the triangle path, the body hit region, the three strip regions and
 * the hypotenuse guide line, and drawContent paints with the same values. Shapes are built with
 * the top acute corner at the origin and the right-angle corner at (0, height). drawContent shifts
 * the canvas up by that height, and getConvertPoint adds it back to touches, so drawing and hit
 * tests line up. onTouchEvent sends a press to a button or a strip, snaps strip strokes onto that
 * edge's guide line, and reports them to the layout's draw listener in phases 0, 1 and 2.
 */
package ai.velmerel.kit.data.doodle.geometry.tools

import ai.velmerel.kit.data.doodle.R
import ai.velmerel.kit.data.doodle.geometry.GeometryButton
import ai.velmerel.kit.data.doodle.geometry.GeometryTool
import ai.velmerel.kit.data.doodle.geometry.GeometryToolLayout
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils.calculateProjection
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils.distanceWithStartPoint
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils.rotatePoint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * @description 直角三角尺工具
 */

class TriangleTool(//默认的直角三角尺参数
    val triangleDegree: Float,
) : GeometryTool() {

    /**
     * Exact float comparison, so only a triangleDegree of exactly 45f gives true; for 30f, 90 − 30
     * = 60 ≠ 30, so the tool uses the unequal-leg paddings.
     */
    private val isIsosceles: Boolean = 90f - triangleDegree == triangleDegree//是否为等腰三角形

    /**
     * Short paddings inset the vertical leg's ticks, Long paddings inset the bottom leg's, and the
     * plain start/end pair inset the hypotenuse's; all are set in attachToLayout.
     */
    var paddingShortStart = 0f
    var paddingShortEnd = 0f
    var paddingLongStart = 0f
    var paddingLongEnd = 0f
    var paddingStart = 0f
    var paddingEnd = 0f

    /**
     * Both points are kept in the tool frame with the right-angle corner at the origin, which is
     * the converted touch point minus the rect height.
     */
    private val startPoint = PointF() // 起始点
    private val endPoint = PointF()// 绘制点

    //路径边界区域
    private val boundsRegion = Region()
    /**
     * Scratch rectangle reused by reCalculate to take each path's bounds before it becomes a clip
     * region.
     */
    private val boundsRect = RectF()

    //边框区域
    private val bodyRegion = Region()

    //左侧直角边压尺区域
    private val leftHandleRegion = Region()

    //右下直角边压尺区域
    private val bottomHandleRegion = Region()

    //斜边直角边压尺区域
    private val slantHandleRegion = Region()

    //尺子线的路径
    private val handlePath = Path()
    /**
     * Outline of the triangle in unshifted coordinates; reCalculate rebuilds it, and drawContent
     * fills and strokes it.
     */
    val mTrianglePath = Path()

    //activeHandle：1->直角左侧边 2->直角底边 3->斜边 -1->错误区域
    private var activeHandle = -1

    //关闭按钮
    private val closeButton: GeometryButton by lazy { createCloseButton(this) }

    //拉伸按钮
    private val pullButton: GeometryButton by lazy { createPullButton(this) }

    //旋转按钮
    private val rotateButton: GeometryButton by lazy { createRotateButton(this) }

    /**
     * Two far-apart points on a line parallel to the hypotenuse, set in reCalculate; strip-3
     * strokes are projected onto this line.
     */
    private val handleStartPoint = PointF() // 斜边线起点
    private val handleEndPoint = PointF()// 斜边线终点

    // 具体绘制内容
    private fun drawTicks(
        canvas: Canvas,
        paint: Paint,
        length: Float,
        paddingStart: Float,
        paddingEnd: Float,
        fromBottom: Boolean,
        fromStart: Boolean,
    ) {
        // Changes the shared paint's style, stroke width and, for labels, text size, so callers
        // that need other settings must set them after this returns.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
        // One tenth of the layout's centimetre length, so each step of i is one millimetre.
        val width = parentLayout.unificationConvert.normOneCm.toDouble() / 10 // 1mm
        // The span left after both paddings, measured in millimetres. For example, with normOneCm
        // = 100, length 500 and paddings 39.12 and 119.8, the span is 341.08, ceil gives 342, and
        // 342 / 10 = 34.2 truncates to 34, so the loop draws ticks 0..34.
        val count = (ceil((length - paddingStart - paddingEnd).toDouble()) / width).toInt()
        val start = PointF()
        val end = PointF()
        val textPadding = getNormalSize(15f)

        // The range is inclusive, so count + 1 ticks are drawn, starting exactly at paddingStart.
        for (i in 0..count) {
            val lineLength: Float
            // Every 50th tick, one per five centimetres, gets the point colour.
            paint.color =
                if (i % 50 == 0) parentLayout.style().pointTickColor else parentLayout.style().normalTickColor

            start.x = (i * width + paddingStart).toFloat()
            end.x = start.x

            // Whole centimetres get the longest mark, half centimetres the middle one, and every
            // other millimetre the shortest.
            when {
                i % 10 == 0 -> {
                    lineLength = getNormalSize(39.12f)
                }

                i % 5 == 0 -> {
                    lineLength = getNormalSize(34.23f)
                }

                else -> {
                    lineLength = getNormalSize(29.34f)
                }
            }

            // Ticks hang down from y = 0 by default; fromBottom flips them upward so the bottom
            // leg's marks point into the triangle.
            end.y = if (fromBottom) -lineLength else lineLength
            canvas.drawLine(start.x, start.y, end.x, end.y, paint)
            if (i % 10f == 0f) {
                // The label is the centimetre count, because i steps in millimetres.
                val text = (i / 10).toString()
                // The zero label is drawn only on the edge drawn with fromStart, which is the
                // hypotenuse, so the legs show no 0.
                if (text != "0" || fromStart) {
                    paint.textSize =
                        getNormalSize(parentLayout.style().tickNormalTextSize + 4f)
                    val textWidth = paint.measureText(text)

                    // The label is centred on the tick horizontally and placed past the longest
                    // tick plus padding, on the same side as the ticks.
                    canvas.drawText(
                        text,
                        (end.x - textWidth / 2),
                        ((getNormalSize(39.12f) + textPadding) * if (fromBottom) -1 else 1),
                        paint
                    )
                }
            }
        }
    }

    override fun attachToLayout(view: GeometryToolLayout) {
        // The paddings below read getNormalSize, and reCalculate reads them through getTotalLength
        // and the strip shapes.
        super.attachToLayout(view)
        // 更新一些基础参数，绘制
        if (isIsosceles) {
            paddingShortStart = getNormalSize(39.12f)
            paddingShortEnd = getNormalSize(119.8f)

            // With equal legs, the bottom leg reuses the vertical leg's paddings, and the
            // hypotenuse gets equal insets at both ends.
            paddingLongStart = paddingShortStart
            paddingLongEnd = paddingShortEnd

            paddingStart = getNormalSize(92.9f)
            paddingEnd = getNormalSize(92.9f)
        } else {
            paddingShortStart = getNormalSize(39.12f)
            paddingShortEnd = getNormalSize(119.8f)

            paddingLongStart = getNormalSize(39.12f)
            paddingLongEnd = getNormalSize(193.15f)

            paddingStart = getNormalSize(92.9f)
            paddingEnd = getNormalSize(180.93f)
        }
        // Length limits and the starting value stored on the base tool; this class does not read
        // them itself.
        minToolLength = 30
        maxToolLength = 80
        currentLength = 40
        // Moves the location down by the rect height, matching the upward canvas shift in
        // drawContent.
        setLocation(mLocation.x, mLocation.y + mRect.height())
    }

    // 计算尺子宽度
    private fun getTotalLength(): Float {
        // The vertical leg's full length: its two paddings plus the base slide length.
        return paddingShortStart + paddingShortEnd + normBaseSlideLength
    }

    override fun contains(x: Float, y: Float): Boolean {
        // The converted point is already in path coordinates, so it is tested directly against the
        // triangle's region after truncating to whole pixels.
        val point = getConvertPoint(x, y)
        mTemp.set(point)
        return bodyRegion.contains(mTemp.x.toInt(), mTemp.y.toInt())
    }

    override fun drawContent(canvas: Canvas, paint: Paint) {
        val save = canvas.save()
        // Places the right-angle corner, at path (0, height), on the tool's origin.
        canvas.translate(0f, -mRect.height())
        paint.isAntiAlias = true

        // 绘制边框
        paint.style = Paint.Style.FILL_AND_STROKE
        // The path is filled first and then outlined with the same stroke width, so the border
        // sits on top of the background.
        paint.strokeWidth = parentLayout.style().mainBGLineWidth
        paint.strokeJoin = Paint.Join.ROUND
        paint.color = parentLayout.style().mainBGColor
        canvas.drawPath(mTrianglePath, paint)
        paint.style = Paint.Style.STROKE
        paint.color = parentLayout.style().mainBorderColor
        canvas.drawPath(mTrianglePath, paint)
        // Hypotenuse length, used as the tick span along the slanted edge and to place the
        // buttons.
        val height = sqrt(mRect.width().toDouble().pow(2.0) + mRect.height().toDouble().pow(2.0)).toFloat()

        //左侧直角边尺子位置中心点x，y相反
        val save1 = canvas.save()
        // Turns the vertical leg onto the x axis so drawTicks can draw it as a horizontal row, and
        // the translate then moves the row back over that leg.
        canvas.rotate(-90f, 0f, 0f)
        canvas.translate(-getTotalLength(), 0f)
        drawTicks(
            canvas,
            paint,
            getTotalLength(),
            paddingShortStart,
            paddingShortEnd,
            false,
            false
        )
        canvas.restoreToCount(save1)

        //底部尺子位置中心点x，y相反
        val save2 = canvas.save()
        // Moves the tick baseline to the bottom leg, and fromBottom = true makes its ticks point
        // upward into the body.
        canvas.translate(0f, mRect.bottom)
        drawTicks(
            canvas,
            paint,
            mRect.width(),
            paddingLongStart,
            paddingLongEnd,
            true,
            false
        )
        canvas.restoreToCount(save2)

        //斜边尺子位置中心点x，y相反
        val save3 = canvas.save()
        // Turns the x axis onto the hypotenuse around the top corner, where that edge starts.
        canvas.rotate(90f - triangleDegree, 0f, 0f)
        drawTicks(canvas, paint, height, paddingStart, paddingEnd, false, true)
        canvas.restoreToCount(save3)

        // 显示压尺线的距离数值
        if (mValueText.isNotEmpty()) {
            paint.textAlign = Paint.Align.CENTER
            paint.strokeWidth = 0f
            paint.textSize =
                getNormalSize(parentLayout.style().valueTextSize)
            paint.color = parentLayout.style().valueTextColor
            val fontMetrics = paint.fontMetricsInt
            // Subtracting half of the font top and bottom centres the text vertically on that y.
            // The metrics are read after textSize is set above.
            val baseline = (getTotalLength() - paddingShortStart * 2) - fontMetrics.top / 2 - fontMetrics.bottom / 2
            // The length readout sits at a fixed spot inside the body near the vertical leg,
            // derived from the short padding.
            val x = paddingShortStart * 2.5f
            canvas.drawText(mValueText, x, baseline, paint)
            // Restores left alignment because the paint is shared with the tick labels drawn on
            // the next frame.
            paint.textAlign = Paint.Align.LEFT
        }
        val save4 = canvas.save()
        // The buttons are laid out along the hypotenuse in the same rotated frame as its ticks.
        canvas.rotate(90f - triangleDegree, 0f, 0f)
        val paddingBottom = 40f
        val paddingLeft = 48f
        // Half the button size, used to centre each button on its target x and to offset the row
        // away from the edge.
        val pullRotateLeft = getNormalSize(paddingLeft) / 2
        // todo 两种不同的角度也有可能，要具体计算角度
        pullButton.changeParams(
            paddingStart + (height - paddingStart - paddingEnd) / 2 - pullRotateLeft,
            (pullRotateLeft + getNormalSize(paddingBottom)),
            getNormalSize(paddingLeft)
        )
        // Turns the click area by the same angle about the origin as the canvas, so hit tests with
        // unrotated touch points still land on the drawn button.
        pullButton.rotateClickRegion(0f, 0f, 90f - triangleDegree)
        pullButton.drawBitmap(canvas)
        // The close and rotate buttons are placed a quarter of the tick span before and after the
        // pull button; they read pullButton.x after its changeParams call.
        closeButton.changeParams(
            pullButton.x - (height - paddingStart - paddingEnd) / 4 + pullRotateLeft,
            (pullRotateLeft + getNormalSize(paddingBottom)),
            getNormalSize(paddingLeft)
        )
        closeButton.rotateClickRegion(0f, 0f, 90f - triangleDegree)
        closeButton.drawBitmap(canvas)
        rotateButton.changeParams(
            pullButton.x + (height - paddingStart - paddingEnd) / 4 - pullRotateLeft,
            (pullRotateLeft + getNormalSize(paddingBottom)),
            getNormalSize(paddingLeft)
        )
        rotateButton.rotateClickRegion(0f, 0f, 90f - triangleDegree)
        rotateButton.drawBitmap(canvas)
        canvas.restoreToCount(save4)

        canvas.restoreToCount(save)
    }

    override fun getConvertPoint(x: Float, y: Float, degree: Float): PointF {
        val point = super.getConvertPoint(x, y, degree)
        // Adds the rect height so a touch at the tool's origin maps to the right-angle corner in
        // path coordinates, matching the regions built in reCalculate.
        point.offset(0f, mRect.height())
        return point
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var isUse = false
        event?.apply {
            // Inside apply, x and y are the event's own coordinates; the raw values are kept for
            // pull and rotate tracking, and converted copies are used for hit tests.
            val action = action
            val x = event.x
            val y = event.y
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // Hit tests run in priority order: close, pull, rotate, then the three strips,
                    // so a button over a strip wins.
                    val conDegPoint = getConvertPoint(x, y)
                    when {
                        closeButton.contains(conDegPoint.x, conDegPoint.y) -> {
                            closeButton.isActionDown = true
                            isUse = true
                        }

                        pullButton.contains(conDegPoint.x, conDegPoint.y) -> {
                            pullButton.isActionDown = true
                            isPulling = true
                            // Stores the starting distance from the pivot, in screen terms, to the
                            // raw touch, measured with the unconverted x and y.
                            mLastDistance = distanceWithStartPoint(
                                mPivot.x + mLocation.x,
                                mPivot.y + mLocation.y,
                                x, y
                            ).toFloat()
                            isUse = true
                        }

                        rotateButton.contains(conDegPoint.x, conDegPoint.y) -> {
                            rotateButton.isActionDown = true
                            isRotating = true
                            mLastTouchPoint.set(x, y)
                            isUse = true
                        }

                        else -> {
                            // The strip regions hold whole-pixel coordinates, so the converted
                            // point is truncated before testing.
                            val conX = conDegPoint.x.toInt()
                            val conY = conDegPoint.y.toInt()
                            val drawOffset = parentLayout.style().drawOffset
                            when {
                                leftHandleRegion.contains(conX, conY) -> {
                                    activeHandle = 1
                                    isWriting = true
                                    // Subtracts the height to return to the right-angle-origin
                                    // frame, then snaps the point onto a vertical line drawOffset
                                    // to the left of the vertical leg.
                                    startPoint.set(conDegPoint.x, conDegPoint.y - mRect.height())
                                    startPoint.set(
                                        calculateProjection(
                                            startPoint,
                                            PointF(-drawOffset, -6 * mRect.height()),
                                            PointF(-drawOffset, 6 * mRect.height())
                                        )
                                    )
                                    isUse = true
                                }

                                bottomHandleRegion.contains(conX, conY) -> {
                                    activeHandle = 2
                                    isWriting = true
                                    // Snaps the point onto a horizontal line drawOffset beyond the
                                    // bottom leg.
                                    startPoint.set(conDegPoint.x, conDegPoint.y - mRect.height())
                                    startPoint.set(
                                        calculateProjection(
                                            startPoint,
                                            PointF(-6 * mRect.width(), drawOffset),
                                            PointF(6 * mRect.width(), drawOffset)
                                        )
                                    )
                                    isUse = true
                                }

                                slantHandleRegion.contains(conX, conY) -> {
                                    activeHandle = 3 // 斜边压尺区域
                                    isWriting = true
                                    // Snaps onto the guide line parallel to the hypotenuse, built
                                    // in reCalculate.
                                    startPoint.set(conDegPoint.x, conDegPoint.y - mRect.height())
                                    // 投影到斜边线上
                                    startPoint.set(
                                        calculateProjection(
                                            startPoint,
                                            handleStartPoint,
                                            handleEndPoint
                                        )
                                    )
                                    isUse = true
                                }

                                else -> {
                                    activeHandle = -1
                                    isWriting = false
                                }
                            }
                            // A stroke starts only when a strip was hit; endPoint starts equal to
                            // startPoint so a tap with no move still ends at a defined point.
                            if (activeHandle != -1) {
                                endPoint.set(startPoint)
                                useEvent(startPoint.x, startPoint.y, this) {
                                    // Phase 0 tells the listener that a line starts at the mapped
                                    // start point.
                                    parentLayout.mDrawTouchEventListener?.onLineDraw(0, it.x, it.y)
                                }
                            }
                        }
                    }
                    // hasDown is set only when this tool took the press.
                    if (isUse) {
                        hasDown = true
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    when {
                        isWriting -> {
                            val point = getConvertPoint(x, y) // 计算一次初始角度的坐标点的位置
                            // Converts each move into the same right-angle-origin frame as
                            // startPoint before snapping it to the active strip's line.
                            endPoint.set(point.x, point.y - mRect.height())
                            isUse = true
                            val drawOffset = parentLayout.style().drawOffset
                            if (activeHandle == 1) {
                                endPoint.set(
                                    calculateProjection(
                                        endPoint,
                                        PointF(-drawOffset, -5 * mRect.height()),
                                        PointF(-drawOffset, 5 * mRect.height())
                                    )
                                )
                            } else if (activeHandle == 2) {
                                endPoint.set(
                                    calculateProjection(
                                        endPoint,
                                        PointF(-2 * mRect.width(), drawOffset),
                                        PointF(2 * mRect.width(), drawOffset)
                                    )
                                )
                            } else if (activeHandle == 3) {
                                endPoint.set(
                                    calculateProjection(
                                        endPoint,
                                        handleStartPoint,
                                        handleEndPoint
                                    )
                                )
                            }
                            // The readout is the distance in layout units divided by one
                            // centimetre, to two decimals. For example, 250 units with normOneCm =
                            // 100 gives "2.50cm".
                            val distance = MeasureUtils.distanceWithStartPoint(startPoint, endPoint)
                            mValueText =
                                "${"%.2f".format(distance / parentLayout.unificationConvert.normOneCm)}cm"
                            // Sends the readout text to the parent as a prompt operation on every
                            // move.
                            parent?.dispatchChange(this@TriangleTool, GeometryToolLayout.OPERATION_PROMPT) {
                                it.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", mValueText)
                            }
                            useEvent(endPoint.x, endPoint.y, this) {
                                // Phase 1 reports each snapped intermediate point.
                                parentLayout.mDrawTouchEventListener?.onLineDraw(1, it.x, it.y)
                            }
                        }

                        isPulling -> {
                            val convertPoint = getConvertPoint(x, y)
                            convertPoint.offset(
                                0f,
                                -mRect.height()
                            ) // 计算的时候点(0,height)可以认为是(0,0),所以需按照正常坐标系处理
                            // Turns the point by minus the hypotenuse angle about the pivot, so
                            // its y measures distance across the hypotenuse.
                            rotatePoint(
                                convertPoint, -(90f - triangleDegree), convertPoint.x,
                                convertPoint.y, mPivot.x, mPivot.y
                            )
                            // A point with y < 0 is left unused here and falls through to
                            // super.onTouchEvent; any other point is consumed.
                            isUse = !(convertPoint.y < 0f) // 只能向上拉伸
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    when {
                        // Release is checked in the same button-first order as the press, so each
                        // flag set on down is cleared here.
                        closeButton.isActionDown -> {
                            val conDegPoint = getConvertPoint(x, y)
                            closeButton.isActionDown = false
                            // The tool detaches only if the finger lifts still inside the close
                            // button; dragging off cancels it.
                            if (closeButton.contains(conDegPoint.x, conDegPoint.y)) {
                                detachFromLayout()
                            }
                            isUse = true
                        }

                        pullButton.isActionDown -> {
                            pullButton.isActionDown = false
                            isPulling = false
                            isUse = true
                        }

                        rotateButton.isActionDown -> {
                            rotateButton.isActionDown = false
                            isRotating = false
                            isUse = true
                        }

                        // Ends the stroke with phase 2 at the last snapped move point, not at the
                        // lift position.
                        isWriting -> {
                            isWriting = false
                            activeHandle = -1
                            isWriting = false
                            useEvent(endPoint.x, endPoint.y, this) {
                                parentLayout.mDrawTouchEventListener?.onLineDraw(2, it.x, it.y)
                            }
                            isUse = true
                        }
                    }
                }

                else -> {
                    // Any other action, such as an extra pointer, clears the length readout.
                    mValueText = ""
                }
            }
        } ?: run { isUse = true }
        // Unhandled events, including pull moves with y < 0, go to the base tool's handling and
        // skip refresh.
        if (!isUse) {
            return super.onTouchEvent(event)
        }
        refresh()
        return isUse
    }

    // 对绘制的区域进行重新计算和记录
    override fun reCalculate() {
        super.reCalculate()
        // 先直接实现成等腰直角三角形
        if (isIsosceles) {
            // With equal legs, both legs equal getTotalLength.
            mRect.set(0f, 0f, getTotalLength(), getTotalLength())
        } else {
            // 先计算对尺子的角度
            val lastPoint = PointF(getTotalLength(), 0f)
            // 计算末端
            val point = PointF(
                lastPoint.x + getTotalLength() * cos(Math.toRadians(triangleDegree.toDouble())).toFloat(),
                lastPoint.y + getTotalLength() * sin(Math.toRadians(triangleDegree.toDouble())).toFloat()
            )
            mRect.set(
                0f,
                0f,
                distanceWithStartPoint(PointF(0f, 0f), point).toFloat(),
                getTotalLength()
            )
        }
        //绘制直间边框
        mTrianglePath.reset()
        // Right-angle corner at the bottom-left, far acute corner at the bottom-right, and top
        // acute corner at the origin.
        mTrianglePath.moveTo(0f, mRect.bottom)
        mTrianglePath.lineTo(mRect.right, mRect.bottom)
        mTrianglePath.lineTo(0f, 0f)
        mTrianglePath.close()
        boundsRect.setEmpty()
        mTrianglePath.computeBounds(boundsRect, true)
        // The clip region is the path's bounds truncated to ints; setPath then gives a region
        // covering only the triangle's interior.
        boundsRegion.set(
            boundsRect.left.toInt(),
            boundsRect.top.toInt(),
            boundsRect.right.toInt(),
            boundsRect.bottom.toInt()
        )
        bodyRegion.setEmpty()
        bodyRegion.setPath(mTrianglePath, boundsRegion)


        //计算尺子左侧压尺线的边界
        val top = getNormalSize(29.34f)
        handlePath.reset()
        // The left strip straddles the vertical leg from half a thickness outside to a full
        // thickness inside, tapering toward the ends by the leg's paddings.
        handlePath.moveTo(-top / 2, 0f)
        handlePath.lineTo(top, 0f + paddingShortStart)
        handlePath.lineTo(top, mRect.height() - paddingShortEnd / 2)
        handlePath.lineTo(-top / 2, mRect.height())
        handlePath.close()
        boundsRect.setEmpty()
        handlePath.computeBounds(boundsRect, true)
        boundsRegion.let {
            it.set(
                boundsRect.left.toInt(),
                boundsRect.top.toInt(),
                boundsRect.right.toInt(),
                boundsRect.bottom.toInt()
            )
        }
        leftHandleRegion.setEmpty()
        leftHandleRegion.setPath(handlePath, boundsRegion)

        val hypotenuseLength: Float =
            sqrt(mRect.width().toDouble().pow(2.0) + mRect.height().toDouble().pow(2.0))
                .toFloat()
        // 计算底部边压尺区域
        handlePath.reset()
        // The bottom strip runs half a thickness below the bottom leg and a full thickness above
        // it, inset at the inner edge by half of each long padding.
        handlePath.moveTo(0f, mRect.bottom + top / 2)
        handlePath.lineTo(mRect.right, mRect.bottom + top / 2)
        handlePath.lineTo(mRect.right - paddingLongEnd / 2, mRect.bottom - top)
        handlePath.lineTo(paddingLongStart / 2, mRect.bottom - top)
        handlePath.close()
        boundsRect.setEmpty()
        handlePath.computeBounds(boundsRect, true)
        boundsRegion.let {
            it.set(
                boundsRect.left.toInt(),
                boundsRect.top.toInt(),
                boundsRect.right.toInt(),
                boundsRect.bottom.toInt()
            )
        }
        bottomHandleRegion.setEmpty()
        bottomHandleRegion.setPath(handlePath, boundsRegion)

        // 计算斜边压尺区域示
        handlePath.reset()
        // The slanted strip is laid out along the x axis, with the top corner at the origin and
        // the edge length along x. Each later corner is turned by the hypotenuse angle about the
        // origin before being added.
        val startPoint = PointF(0f, -top / 2)
        handlePath.moveTo(startPoint.x, startPoint.y)
        startPoint.set(top / 2 + hypotenuseLength, -top / 2)
        rotatePoint(
            startPoint,
            90f - triangleDegree, startPoint.x, startPoint.y,
            0f, 0f
        )
        handlePath.lineTo(startPoint.x, startPoint.y)
        startPoint.set(hypotenuseLength, 0f)
        rotatePoint(
            startPoint,
            90f - triangleDegree, startPoint.x, startPoint.y,
            0f, 0f
        )
        handlePath.lineTo(startPoint.x, startPoint.y)
        startPoint.set(hypotenuseLength - paddingEnd / 2, top)
        rotatePoint(
            startPoint,
            90f - triangleDegree, startPoint.x, startPoint.y,
            0f, 0f
        )

        // 斜线点位
        handlePath.lineTo(startPoint.x, startPoint.y)
        startPoint.set(paddingStart / 2, top)
        rotatePoint(
            startPoint,
            90f - triangleDegree, startPoint.x, startPoint.y,
            0f, 0f
        )
        handlePath.lineTo(startPoint.x, startPoint.y)
        handlePath.close()
        boundsRect.setEmpty()
        handlePath.computeBounds(boundsRect, true)
        boundsRegion.let {
            it.set(
                boundsRect.left.toInt(),
                boundsRect.top.toInt(),
                boundsRect.right.toInt(),
                boundsRect.bottom.toInt()
            )
        }
        slantHandleRegion.setEmpty()
        slantHandleRegion.setPath(handlePath, boundsRegion)

        //重置斜边的点
        val drawOffset = parentLayout.style().drawOffset
        // A line four widths long, drawOffset above the x axis, turned about the far acute corner
        // so it runs parallel to the hypotenuse just outside it.
        handleStartPoint.set(-2 * mRect.width(), -drawOffset)
        handleEndPoint.set(2 * mRect.width(), -drawOffset)
        rotatePoint(
            handleStartPoint,
            90f - triangleDegree, handleStartPoint.x, handleStartPoint.y,
            mRect.width(), 0f
        )
        rotatePoint(
            handleEndPoint,
            90f - triangleDegree, handleEndPoint.x, handleEndPoint.y,
            mRect.width(), 0f
        )
    }

    /**
     * Buttons are created lazily on first access, so parentLayout's context is read only when
     * drawing or touch handling first needs them.
     */
    private fun createRotateButton(tool: TriangleTool) =
        GeometryButton(R.drawable.geometry_rotate, tool.parentLayout.context)

    private fun createPullButton(tool: TriangleTool) =
        GeometryButton(R.drawable.geometry_pull, tool.parentLayout.context, 90f)

    private fun createCloseButton(tool: TriangleTool) =
        GeometryButton(R.drawable.geometry_close, tool.parentLayout.context, 90f)
}
