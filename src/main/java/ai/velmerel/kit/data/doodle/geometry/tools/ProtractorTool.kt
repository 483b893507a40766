/*
 * Draws a half-circle protractor centred on the tool pivot and turns touches into measurements and
 * drawing events. The two angle handles are dragged about the pivot and clamped to 0–180 degrees,
 * and each change is reported through parent dispatchChange. A touch on the outer ring starts an
 * arc: points are snapped to the circle and the swept angle is shown in mValueText. A touch on the
 * base line starts a straight segment measured in centimetres. In both modes the listener receives
 * phase 0 on down, 1 on move and 2 on up. reCalculate must run before drawing and hit tests,
 * because it sets the radii and the ring region. drawContent refreshes the handle rectangles and
 * button click regions that the touch code reads back.
 */
package ai.velmerel.kit.data.doodle.geometry.tools

import ai.velmerel.kit.data.doodle.R
import ai.velmerel.kit.data.doodle.geometry.GeometryButton
import ai.velmerel.kit.data.doodle.geometry.GeometryTool
import ai.velmerel.kit.data.doodle.geometry.GeometryToolLayout
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.os.Bundle
import android.view.MotionEvent

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ProtractorTool : GeometryTool() {

    /**
     * Handle angles in degrees, always kept in 0..180. Dragging and the public setters both clamp
     * them. 0 points along +x and larger values turn counterclockwise, because drawAngleHandles
     * rotates the canvas by the negative angle.
     */
    private var firstAngle = 0f
    private var secondAngle = 0f
    /**
     * Arc-mode state in signed degrees. sweepStart and sweepEnd bound the range swept so far.
     * sweepAccumulated is the running total of every rotation since the down event, so the code
     * can tell when the finger leaves the range.
     */
    private var sweepStart = 0f
    private var sweepEnd = 0f
    private var sweepAccumulated = 0f

    /**
     * Set on ACTION_DOWN when the touch lands on a handle rectangle and cleared on up or cancel.
     * They are checked before isWriting on move, so a handle drag never also draws.
     */
    private var draggingFirst = false
    private var draggingSecond = false

    // 1: drawing an arc along the ring, 2: drawing a line along the base edge, 0: idle
    private var writeMode = 1

    /**
     * Radii set in reCalculate. baseRadius is the outer edge. middleRadius is the inner edge of
     * the scale band, 171.15 normalised units inside it. innerRadius is the small arc around the
     * pivot.
     */
    private var innerRadius = 0f
    private var middleRadius = 0f
    private var baseRadius = 0f

    /**
     * Scratch matrix that repeats the canvas rotate and translate used for each handle, so the
     * handle's hit rectangle ends up in the same frame as the drawing.
     */
    private val transformMatrix = Matrix()
    /**
     * anchorPoint is where a base-line measurement starts and measurePoint is its current end.
     * Both are projected onto y = 0 before use.
     */
    private val anchorPoint = PointF()
    private val measurePoint = PointF()
    /**
     * Recomputed on every drawAngleHandles call. Until the first draw they are empty, so no handle
     * can be grabbed.
     */
    private val firstHandleRect = RectF()
    private val secondHandleRect = RectF()

    private val ringRect = RectF()
    /**
     * Built in reCalculate for contains(). ringHitRegion is the filled half-disc of radius
     * baseRadius plus a border, with its corners rounded to whole pixels through clipBounds.
     */
    private val ringPath = Path()
    private val clipBounds = Region()
    private val ringHitRegion = Region()
    private val ringBounds = RectF()

    /**
     * After super.attachToLayout, fixes the length range and the starting length, then re-places
     * the tool. setLocation receives mLocation.x plus half of mRect's width as x and mLocation.y
     * plus half of its height as y.
     */
    override fun attachToLayout(view: GeometryToolLayout) {
        super.attachToLayout(view)

        getNormalSize(29.34f)
        getNormalSize(97.79999f)
        minToolLength = 40
        maxToolLength = 70
        currentLength = 40

        val touchY = mLocation.x + mRect.width() / 2F
        val touchX = mLocation.y + mRect.height() / 2F
        setLocation(touchY, touchX)
    }

    /**
     * The run block yields true to consume the event, which triggers refresh() and returns true.
     * When it yields false, the event goes to super.onTouchEvent. A null event makes run yield
     * null, and null is not false, so that case also refreshes and returns true. Branches written
     * as `return super.onTouchEvent(event)` leave directly, without the refresh.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event?.run {
                // Raw event coordinates are kept here because the nested lambdas below shadow x
                // and y with their own receivers.
                val centX = x; val centY = y
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Hit tests run in this order, so a handle beats the ring and the ring
                        // beats the base strip when areas overlap.
                        val touch = getConvertPoint(x, y)
                        when {
                            firstHandleRect.contains(touch.x, touch.y) -> {
                                draggingFirst = true; true
                            }
                            secondHandleRect.contains(touch.x, touch.y) -> {
                                draggingSecond = true; true
                            }
                            // A ring touch is snapped onto the circle of radius baseRadius +
                            // drawOffset. It starts an arc only when calculateRotationAngle gives
                            // a negative angle. Otherwise the down is not consumed.
                            isPointInsideRing(touch, mPivot) -> {
                                val snapped = MeasureUtils.snapToCircle(
                                    touch, mPivot, baseRadius + parentLayout.style().drawOffset
                                )
                                val angle = MeasureUtils.calculateRotationAngle(snapped, mPivot)
                                if (angle < 0) {
                                    isWriting = true; writeMode = 1
                                    sweepEnd = angle
                                    // All three sweep values start at the touch angle, so the
                                    // swept range starts empty, for example start = end =
                                    // accumulated = -90.
                                    sweepAccumulated = angle
                                    sweepStart = angle
                                    // The index syntax calls PointF.set(x, y). It stores the
                                    // snapped point as the previous point for the first move's
                                    // rotation.
                                    mLastTouchPoint[snapped.x] = snapped.y
                                    mTouchPoint.set(mLastTouchPoint)
                                    useEvent(snapped.x, snapped.y, this) {
                                        dispatchFirstArcDraw(this@ProtractorTool, it)
                                    }
                                    true
                                } else false
                            }
                            isPointInButton(touch) -> {
                                isWriting = true; writeMode = 2
                                anchorPoint.set(touch.x, touch.y)
                                // The anchor is projected onto the x axis between −6 and +6 times
                                // mRect's width, so the segment always starts on the base line
                                // whatever the finger's y.
                                val proj = MeasureUtils.calculateProjection(
                                    anchorPoint, PointF(-mRect.width() * 6, 0f), PointF(mRect.width() * 6, 0f)
                                )
                                anchorPoint.set(proj)
                                measurePoint.set(anchorPoint)
                                useEvent(anchorPoint.x, anchorPoint.y, this) {
                                    dispatchFirstLineDraw(this@ProtractorTool, it)
                                }
                                true
                            }
                            else -> false
                        }.also {
                            // hasDown is set only when one of the branches consumed the down.
                            if (it) hasDown = true
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        when {
                            draggingFirst -> {
                                val dest = getConvertPoint(centX, centY)
                                // computeAngle's result is negated and then clamped. For example
                                // −30 becomes 0, 200 becomes 180, and 45 stays 45. The new angle
                                // is then sent as a measure-start change.
                                val angle = -MeasureUtils.computeAngle(dest, mPivot)
                                firstAngle = when {
                                    angle < 0 -> 0f
                                    angle > 180 -> 180f
                                    else -> angle
                                }
                                parent?.dispatchChange(this@ProtractorTool, GeometryToolLayout.OPERATION_PROTRACTOR_MEASURE_START) { b ->
                                    saveFirstHandleState(this@ProtractorTool, b)
                                }
                                refresh(); true
                            }
                            draggingSecond -> {
                                val dest = getConvertPoint(centX, centY)
                                // The same clamping as the first handle. The result goes out as a
                                // measure-end change through saveSecondHandleState.
                                val angle = -MeasureUtils.computeAngle(dest, mPivot)
                                secondAngle = when {
                                    angle < 0 -> 0f
                                    angle > 180 -> 180f
                                    else -> angle
                                }
                                parent?.dispatchChange(this@ProtractorTool, GeometryToolLayout.OPERATION_PROTRACTOR_MEASURE_END) { b ->
                                    saveSecondHandleState(this@ProtractorTool, b)
                                }
                                refresh(); true
                            }
                            isWriting -> {
                                val dest = getConvertPoint(centX, centY)
                                when (writeMode) {
                                    1 -> {
                                        // Moves use the same snapping radius as the down, so the
                                        // arc stays on one circle.
                                        val snapped = MeasureUtils.snapToCircle(
                                            dest, mPivot, baseRadius + parentLayout.style().drawOffset
                                        )
                                        mTouchPoint.set(snapped.x, snapped.y)
                                        // Signed rotation in degrees from the previous snapped
                                        // point to this one, about the pivot.
                                        val rotation = MeasureUtils.rotationAngleWithCenterI(
                                            mPivot, mLastTouchPoint, mTouchPoint
                                        ).toFloat()
                                        // The swept range only grows when the finger passes beyond its current bounds
                                        sweepAccumulated += rotation
                                        when {
                                            // The first nonzero move sets the range's direction.
                                            // In the example, start = end = −90 and a rotation of
                                            // −5 gives accumulated −95 and end −95.
                                            sweepEnd == sweepStart -> {
                                                sweepEnd += rotation
                                            }
                                            sweepEnd > sweepStart -> {
                                                when {
                                                    sweepAccumulated > sweepEnd -> sweepEnd += rotation
                                                    sweepAccumulated < sweepStart -> sweepStart += rotation
                                                }
                                            }
                                            // A decreasing range such as start −90, end −98. From
                                            // accumulated −98, moving back +5 gives −93. That lies
                                            // inside the range, so nothing changes. Only leaving
                                            // past end (below −98) or past start (above −90) adds
                                            // the rotation to that bound.
                                            sweepStart > sweepEnd -> {
                                                when {
                                                    sweepAccumulated < sweepEnd -> sweepEnd += rotation
                                                    sweepAccumulated > sweepStart -> sweepStart += rotation
                                                }
                                            }
                                        }
                                        useEvent(snapped.x, snapped.y, this) {
                                            dispatchSecondArcDraw(this@ProtractorTool, it)
                                        }
                                        // The previous point is updated only after the dispatch,
                                        // so the next move measures rotation from this snapped
                                        // point.
                                        mLastTouchPoint.set(mTouchPoint)
                                        // The shown degrees are the width of the range, rounded
                                        // and capped. For example, start −90 and end −135.6 give
                                        // 45.6, which shows as 46°. A width of 372.4 shows as
                                        // 360°.
                                        val degree = abs(sweepEnd - sweepStart).roundToInt().let {
                                            if (it > 360) 360 else it
                                        }.toString()
                                        mValueText = "$degree\u00b0"
                                        parent?.dispatchChange(this@ProtractorTool, GeometryToolLayout.OPERATION_PROMPT) { b ->
                                            saveValueText(this@ProtractorTool, b)
                                        }
                                    }
                                    2 -> {
                                        // The end point is projected onto the x axis, here between
                                        // −3 and +3 times mRect's width. This keeps the measured
                                        // segment horizontal.
                                        measurePoint.set(dest.x, dest.y)
                                        val proj = MeasureUtils.calculateProjection(
                                            measurePoint, PointF(-mRect.width() * 3, 0f), PointF(mRect.width() * 3, 0f)
                                        )
                                        measurePoint.set(proj)
                                        // Distance is divided by normOneCm and formatted with two
                                        // decimals in the default locale. For example, 150 units
                                        // with normOneCm 50 gives "3.00cm".
                                        val length = MeasureUtils.distanceWithStartPoint(anchorPoint, measurePoint).let {
                                            String.format("%.2f", it / parentLayout.unificationConvert.normOneCm)
                                        }.toString()
                                        mValueText = "${length}cm"
                                        parent?.dispatchChange(this@ProtractorTool, GeometryToolLayout.OPERATION_PROMPT) { b ->
                                            saveValueTextAlt(this@ProtractorTool, b)
                                        }
                                        useEvent(measurePoint.x, measurePoint.y, this) {
                                            dispatchSecondLineDraw(this@ProtractorTool, it)
                                        }
                                    }
                                }
                                true
                            }
                            // While the pull button is held, moves are consumed only while the
                            // converted y is not below 0. Other moves fall through to
                            // super.onTouchEvent.
                            isPulling -> {
                                val dest = getConvertPoint(x, y)
                                !(dest.y < 0)
                            }
                            else -> false
                        }
                    }

                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        when {
                            draggingFirst -> {
                                draggingFirst = false; true
                            }
                            draggingSecond -> {
                                draggingSecond = false; true
                            }
                            isWriting -> {
                                when (writeMode) {
                                    1 -> {
                                        // The final arc point is snapped again from the up
                                        // position, rather than reusing the last move's point.
                                        val dest = getConvertPoint(x, y)
                                        val snapped = MeasureUtils.snapToCircle(
                                            dest, mPivot, baseRadius + parentLayout.style().drawOffset
                                        )
                                        mTouchPoint.set(snapped.x, snapped.y)
                                        useEvent(mTouchPoint.x, mTouchPoint.y, this) {
                                            dispatchThirdArcDraw(this@ProtractorTool, it)
                                        }
                                    }
                                    2 -> {
                                        useEvent(measurePoint.x, measurePoint.y, this) {
                                            dispatchThirdLineDraw(this@ProtractorTool, it)
                                        }
                                    }
                                }
                                // Resetting writeMode to 0 and isWriting to false ends the stroke.
                                // The next down sets the mode again.
                                isWriting = false; writeMode = 0; true
                            }
                            else -> return super.onTouchEvent(event)
                        }
                    }

                    else -> return super.onTouchEvent(event)
                }
            } != false) {
            refresh(); true
        } else super.onTouchEvent(event)
    }

    /**
     * Button hits use converted coordinates against click regions that drawContent rotated, so the
     * buttons must have been drawn at least once. Accessing .value creates a button lazily and
     * needs parentLayout's context.
     */
    override fun clickAction(event: MotionEvent): Boolean {
        val dest = getConvertPoint(event.x, event.y)
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                when {
                    // Close acts as press-and-release. The tool detaches only if the up also lands
                    // inside the button.
                    closeButton.value.contains(dest.x, dest.y) -> {
                        closeButton.value.isActionDown = true; true
                    }
                    pullButton.value.contains(dest.x, dest.y) -> {
                        pullButton.value.isActionDown = true; isPulling = true; true
                    }
                    rotateButton.value.contains(dest.x, dest.y) -> {
                        rotateButton.value.isActionDown = true; isRotating = true; true
                    }
                    else -> super.clickAction(event)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                when {
                    closeButton.value.isActionDown -> {
                        closeButton.value.isActionDown = false
                        if (closeButton.value.contains(dest.x, dest.y)) detachFromLayout()
                        true
                    }
                    pullButton.value.isActionDown -> {
                        // Pull and rotate only clear their flags on release and return false.
                        // While held, isPulling is read by onTouchEvent's move branch.
                        pullButton.value.isActionDown = false; isPulling = false; false
                    }
                    rotateButton.value.isActionDown -> {
                        rotateButton.value.isActionDown = false; isRotating = false; false
                    }
                    else -> super.clickAction(event)
                }
            }
            MotionEvent.ACTION_MOVE -> false
            else -> super.clickAction(event)
        }
    }

    /**
     * The canvas origin is the pivot and y grows downward, so arcs from 0 to −180 degrees cover
     * the upper half, y ≤ 0. All later transforms are undone by restoring to `save`.
     */
    override fun drawContent(canvas: Canvas, paint: Paint) {

        val save = canvas.save()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = parentLayout.style().mainBGLineWidth
        paint.strokeJoin = Paint.Join.ROUND

        // 第一次绘制，通过绘制一个实心外环和去除一个小半径的空心圆，形成标尺外边框的效果
        paint.color = parentLayout.style().mainBorderColor
        ringRect.set(
            -baseRadius - 1, -baseRadius - 1,
            baseRadius + 1, baseRadius + 1
        )
        // useCenter true fills a half-disc 1 unit larger in the border colour. The background pass
        // at baseRadius then leaves a 1-unit rim. Over 180 degrees its chord passes through the
        // centre.
        canvas.drawArc(ringRect, 0f, -180f, true, paint)
        paint.color = parentLayout.style().mainBGColor
        ringRect.set(
            -baseRadius, -baseRadius,
            baseRadius, baseRadius
        )
        canvas.drawArc(ringRect, 0f, -180f, false, paint)

        // 第二次绘制，通过减去中等半径的空心圆，抠出第二层背景绘制的区域的效果
        paint.style = Paint.Style.STROKE
        ringRect.set(
            -middleRadius, -middleRadius,
            middleRadius, middleRadius
        )
        canvas.drawArc(ringRect, 0f, -180f, false, paint)
        ringRect.set(
            -innerRadius, -innerRadius,
            innerRadius, innerRadius
        )
        canvas.drawArc(ringRect, 0f, -180f, true, paint)


        // Reset for ticks and labels after the thicker background stroke.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
        paint.isAntiAlias = true

        // 绘制刻度
        val tickSave = canvas.save()

        // After this −90 rotation, a line drawn toward −y points left, so tick 0 sits at the left
        // end. Each turn of +1 degree clockwise moves the next tick, passing the top at 90 and
        // reaching the right at 180.
        canvas.rotate(-90f, 0f, 0f)

        // 181 ticks, 0 through 180 inclusive. Each step adds 1 degree of rotation, which the
        // restore below undoes.
        repeat(181) {

            // Ticks are long every 10 degrees, medium every 5 and short otherwise.
            val size = when {
                it % 10 == 0 -> getNormalSize(39.12f)
                it % 5 == 0 -> getNormalSize(34.23f)
                else -> getNormalSize(29.34f)
            }

            // 绘制刻度上面的文字
            if (it % 10 == 0) {
                paint.strokeWidth = 0f
                val tickText = it.toString()

                // Label 90 uses the larger point size and a single centred label between the
                // radii. Other tens get an outer label `it` and an inner label `180 - it`. At tick
                // 30 these read 30 and 150. The inner scale reads 0 at the right, where the
                // handles rest at angle 0.
                paint.textSize = getNormalSize(
                    if (it == 90)
                        parentLayout.style().tickPointTextSize
                    else
                        parentLayout.style().tickNormalTextSize
                )

                val offset = paint.measureText(tickText)
                // Labels that are multiples of 30 are drawn fake-bold.
                paint.isFakeBoldText = it % 30 == 0
                if (it == 90) {
                    paint.color = parentLayout.style().pointTickColor
                    canvas.drawText(
                        tickText,
                        -offset / 2f,
                        -(middleRadius + (baseRadius - middleRadius) / 2f),
                        paint
                    )
                } else {

                    paint.color = parentLayout.style().normalTickColor
                    canvas.drawText(
                        tickText,
                        -offset / 2f + when (it) {
                            // The end labels are shifted along the base line: "0" right by its
                            // full width, "180" left by two thirds of it. The inner scale's end
                            // labels are mirrored in the same way.
                            0 -> offset
                            180 -> -offset / 3 * 2
                            else -> 0f
                        },
                        -baseRadius + getNormalSize(55f),
                        paint
                    )
                    (180 - it).toString().let { t ->
                        val o = paint.measureText(t)
                        canvas.drawText(
                            t,
                            -o / 2f - when (it) {
                                0 -> -o / 3 * 2
                                180 -> o
                                else -> 0f
                            },
                            -middleRadius - getNormalSize(45f),
                            paint
                        )
                    }

                }
            }

            // 绘制刻度
            paint.strokeWidth = 1f
            paint.color = parentLayout.style().normalTickColor

            // Outer ticks are skipped at 0 and 180, where they would lie on the base line.
            if (it != 0 && it != 180)
                canvas.drawLine(0f, -baseRadius, 0f, -baseRadius + size, paint)

            canvas.drawLine(0f, -middleRadius, 0f, -middleRadius - size, paint)

            // Every 10 degrees a guide line joins the scale band to the inner arc.
            if (it % 10 == 0)
                canvas.drawLine(0f, -middleRadius, 0f, -innerRadius, paint)

            canvas.rotate(1f, 0f, 0f)

        }
        canvas.restoreToCount(tickSave)

        // 绘制两个可以旋转的量角手柄
        drawAngleHandles(canvas, paint)

        // 绘制当前的测量值
        paint.textSize = getNormalSize(parentLayout.style().tickPointTextSize)
        paint.color = parentLayout.style().valueTextColor
        // This textSize replaces the one set two lines above, so the value text is drawn at
        // valueTextSize / 1.5.
        paint.textSize = getNormalSize(parentLayout.style().valueTextSize) / 1.5f

        drawWordWithCenterGrivity(
            canvas, mValueText,
            0f, -innerRadius / 2.5f, paint
        )

        // 绘制控制按钮
        val btnSize = getNormalSize(48f)
        // Every button shares one unrotated position on the left, near middleRadius. Only the
        // canvas rotation between them differs.
        val btnX = getNormalSize(40f) - middleRadius - btnSize / 2
        val btnY = -btnSize / 2

        // Canvas rotations accumulate: 20, then 20 + 70 = 90, then 90 + 70 = 160. Each
        // rotateClickRegion call gets that running total, so its hit area follows the drawn
        // bitmap.
        canvas.rotate(20f)
        closeButton.value.changeParams(btnX, btnY, btnSize)
        closeButton.value.rotateClickRegion(0f, 0f, 20f)
        closeButton.value.drawBitmap(canvas)

        canvas.rotate(70f)
        pullButton.value.changeParams(btnX, btnY, btnSize)
        pullButton.value.rotateClickRegion(0f, 0f, 90f)
        pullButton.value.drawBitmap(canvas)

        canvas.rotate(70f)
        rotateButton.value.changeParams(btnX, btnY, btnSize)
        rotateButton.value.rotateClickRegion(0f, 0f, 160f)
        rotateButton.value.drawBitmap(canvas)

        canvas.restoreToCount(save)
    }

    /**
     * Tests the converted point against the pixel region built in reCalculate. The coordinates are
     * truncated to Int first.
     */
    override fun contains(x: Float, y: Float): Boolean {
        mTemp.set(getConvertPoint(x, y))
        return ringHitRegion.contains(mTemp.x.toInt(), mTemp.y.toInt())
    }

    /**
     * While a stroke is in progress the tool ignores moves, so the arc or line keeps a fixed
     * frame.
     */
    override fun setLocation(x: Float, y: Float) {
        if (!isWriting) super.setLocation(x, y)
    }

    /**
     * Must run before drawing and hit testing. The radii, mRect and the ring region all come from
     * normBaseSlideLength. super.reCalculate runs only after they are set.
     */
    override fun reCalculate() {
        innerRadius = getNormalSize(64f)
        baseRadius = normBaseSlideLength
        middleRadius = baseRadius - getNormalSize(171.15F)
        mRect.set(-baseRadius, -baseRadius, baseRadius, baseRadius)

        val border = getNormalSize(10f)

        ringPath.reset()
        val outerRadius = baseRadius + border
        // addArc adds an open arc. Region.setPath fills the path, which closes it with the chord,
        // giving a half-disc 10 normalised units wider than the drawn ring.
        ringPath.addArc(
            -outerRadius, -outerRadius,
            outerRadius, outerRadius,
            0f, -180f
        )

        ringHitRegion.setEmpty()
        ringBounds.setEmpty()
        ringPath.computeBounds(ringBounds, true)
        clipBounds.set(
            ringBounds.left.toInt(), ringBounds.top.toInt(),
            ringBounds.right.toInt(), ringBounds.bottom.toInt()
        )
        ringHitRegion.setPath(ringPath, clipBounds)

        super.reCalculate()
    }

    /**
     * Draws the two handle arms and knobs and records each knob's bounds in its hit rectangle.
     * Each knob sits p.x + halfSize along the arm, where p is 60 normalised units past baseRadius.
     */
    private fun drawAngleHandles(canvas: Canvas, paint: Paint) {
        val p = PointF(
            baseRadius + getNormalSize(60f),
            0f
        )

        val halfSize = getNormalSize(20f)
        val area = RectF(-halfSize, -halfSize, halfSize, halfSize)

        paint.color = parentLayout.style().measureBTNColor
        paint.style = Paint.Style.FILL_AND_STROKE

        // Both knobs show the same value: the handles' difference, truncated. For example, 30.7
        // and 120.2 give 89.5, which shows as 89°.
        val angle = abs(firstAngle - secondAngle).toInt()

        firstHandleRect.set(area)
        transformMatrix.reset()
        val firstSave = canvas.save()
        canvas.rotate(-firstAngle)
        // postRotate followed by preTranslate yields rotate·translate, the same order as the
        // canvas calls. mapRect then gives the axis-aligned bounds of the rotated knob square.
        transformMatrix.postRotate(-firstAngle)
        paint.strokeWidth = 4f
        canvas.drawLine(0f, 0f, p.x, p.y, paint)
        canvas.translate(p.x + halfSize, 0f)
        transformMatrix.preTranslate(p.x + halfSize, 0f)

        transformMatrix.mapRect(firstHandleRect)
        paint.color = Color.WHITE
        canvas.drawCircle(0f, 0f, halfSize, paint)
        paint.style = Paint.Style.STROKE

        paint.strokeWidth = 2f
        paint.color = parentLayout.style().measureBTNColor
        canvas.drawCircle(0f, 0f, halfSize, paint)

        // Undoing the arm rotation keeps the label upright while it stays centred on the knob.
        canvas.rotate(firstAngle)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = getNormalSize(parentLayout.style().measureBTNTextSize)
        drawWordWithCenterGrivity(canvas, "$angle\u00b0", area.centerX(), area.centerY(), paint)
        canvas.restoreToCount(firstSave)

        secondHandleRect.set(area)
        transformMatrix.reset()
        val secondSave = canvas.save()
        canvas.rotate(-secondAngle)
        transformMatrix.postRotate(-secondAngle)
        paint.strokeWidth = 4f
        canvas.drawLine(0f, 0f, p.x, p.y, paint)
        canvas.translate(p.x + halfSize, 0f)
        transformMatrix.preTranslate(p.x + halfSize, 0f)

        // Same mapping as the first handle, using secondAngle.
        transformMatrix.mapRect(secondHandleRect)
        paint.color = Color.WHITE
        canvas.drawCircle(0f, 0f, halfSize, paint)
        paint.style = Paint.Style.STROKE

        paint.strokeWidth = 2f
        paint.color = parentLayout.style().measureBTNColor
        canvas.drawCircle(0f, 0f, halfSize, paint)

        canvas.rotate(secondAngle)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = getNormalSize(parentLayout.style().measureBTNTextSize)
        drawWordWithCenterGrivity(canvas, "$angle\u00b0", area.centerX(), area.centerY(), paint)
        canvas.restoreToCount(secondSave)
    }

    /**
     * A strip along the base line: inside mRect horizontally and within drawTouchWidth
     * (normalised) of y = 0.
     */
    fun isPointInButton(point: PointF): Boolean {
        return point.x > mRect.left && point.x < mRect.right &&
                abs(point.y) < getNormalSize(parentLayout.style().drawTouchWidth)
    }

    /**
     * Accepts a band around the outer edge. With baseRadius 400 and a border of 29.34, distances
     * from 370.66 to 429.34 pass. Both limits are inclusive.
     */
    fun isPointInsideRing(point: PointF, center: PointF): Boolean {
        val border = getNormalSize(29.34f)
        val distance =
            sqrt((point.x - center.x).toDouble().pow(2.0) + (point.y - center.y).toDouble().pow(2.0)).toFloat()
        if (distance > baseRadius + border) return false
        if (distance < baseRadius - border) return false
        return true
    }

    companion object {
        /**
         * Fill the bundle for dispatchChange. The keys are the ones shown here.
         */
        fun saveFirstHandleState(tool: ProtractorTool, bundle: Bundle) {
            bundle.putFloat("EXTRA_PROTRACTOR_FIRST_HANDLE_VALUE", tool.firstAngle)
        }

        fun saveSecondHandleState(tool: ProtractorTool, bundle: Bundle) {
            bundle.putFloat("EXTRA_PROTRACTOR_SECOND_HANDLE_VALUE", tool.secondAngle)
        }

        /**
         * Arc events carry a phase (0 down, 1 move, 2 up). The centre is pivot plus mLocation, and
         * the point comes from the event given by useEvent.
         */
        fun dispatchFirstArcDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onArcDraw(
                0, tool.mPivot.x + tool.mLocation.x, tool.mPivot.y + tool.mLocation.y,
                point.x, point.y
            )
        }

        fun dispatchSecondArcDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onArcDraw(
                1, tool.mPivot.x + tool.mLocation.x, tool.mPivot.y + tool.mLocation.y,
                point.x, point.y
            )
        }

        fun dispatchThirdArcDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onArcDraw(
                2, tool.mPivot.x + tool.mLocation.x, tool.mPivot.y + tool.mLocation.y,
                point.x, point.y
            )
        }

        /**
         * Line events carry the same phase codes, with the event's point only.
         */
        fun dispatchSecondLineDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onLineDraw(1, point.x, point.y)
        }

        fun dispatchThirdLineDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onLineDraw(2, point.x, point.y)
        }

        fun dispatchFirstLineDraw(tool: ProtractorTool, point: MotionEvent) {
            tool.parentLayout.mDrawTouchEventListener?.onLineDraw(0, point.x, point.y)
        }

        fun saveValueText(tool: ProtractorTool, bundle: Bundle) {
            bundle.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", tool.mValueText)
        }

        /**
         * Writes the same key and value as saveValueText. Line mode uses this one.
         */
        fun saveValueTextAlt(tool: ProtractorTool, bundle: Bundle) {
            bundle.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", tool.mValueText)
        }

        internal fun createCloseButton(tool: ProtractorTool) =
            GeometryButton(
                R.drawable.geometry_close,
                tool.parentLayout.context
            )

        internal fun createPullButton(tool: ProtractorTool) =
            GeometryButton(
                R.drawable.geometry_pull,
                tool.parentLayout.context
            )

        internal fun createRotateButton(tool: ProtractorTool) =
            GeometryButton(
                R.drawable.geometry_rotate,
                tool.parentLayout.context
            )
    }

    /**
     * Created on first .value access, which needs parentLayout.context to exist.
     */
    private val closeButton = lazy { createCloseButton(this) }

    private val pullButton = lazy { createPullButton(this) }

    private val rotateButton = lazy { createRotateButton(this) }

    /**
     * Clamps like a drag does, so −15 becomes 0 and 200 becomes 180. Unlike a drag, it only
     * redraws and sends no change through dispatchChange.
     */
    fun setMeasureStartAngle(angle: Float) {
        firstAngle = when {
            angle < 0 -> 0f
            angle > 180 -> 180f
            else -> angle
        }
        refresh()
    }

    /**
     * Same clamping for the second handle. It also only redraws.
     */
    fun setMeasureEndAngle(angle: Float) {
        secondAngle = when {
            angle < 0 -> 0f
            angle > 180 -> 180f
            else -> angle
        }
        refresh()
    }
}
