package ai.velmerel.kit.data.doodle.geometry.tools

import ai.velmerel.kit.data.doodle.geometry.GeometryTool
import ai.velmerel.kit.data.doodle.geometry.GeometryToolLayout
import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

/**
 * A pair of compasses: two legs hinged at the pivot, opened by openAngle degrees, the hinge on
 * top. Moving and rotating are the base tool's; the bounds cover both legs.
 */
class CompassTool : GeometryTool() {

    /**
     * Angle between the legs.
     */
    private val openAngle = 60f

    private var legLength = 0f
    private var hingeRadius = 0f

    override fun attachToLayout(view: GeometryToolLayout) {
        super.attachToLayout(view)
        legLength = getNormalSize(150f)
        hingeRadius = getNormalSize(12f)
        reCalculate()
    }

    override fun reCalculate() {
        val halfSpread = legLength * sin(Math.toRadians(openAngle / 2.0)).toFloat()
        val height = legLength * cos(Math.toRadians(openAngle / 2.0)).toFloat()
        // The hinge is the pivot, at the top centre of the bounds.
        mRect.set(0f, 0f, halfSpread * 2 + hingeRadius * 2, height + hingeRadius)
        mPivot.set(mRect.width() / 2, hingeRadius)
        super.reCalculate()
    }

    override fun drawContent(canvas: Canvas, paint: Paint) {
        val style = parentLayout.style()
        val halfSpread = legLength * sin(Math.toRadians(openAngle / 2.0)).toFloat()
        val height = legLength * cos(Math.toRadians(openAngle / 2.0)).toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = getNormalSize(style.drawTouchWidth) / 2
        paint.color = style.normalTickColor
        canvas.drawLine(mPivot.x, mPivot.y, mPivot.x - halfSpread, mPivot.y + height, paint)
        paint.color = style.pointTickColor
        canvas.drawLine(mPivot.x, mPivot.y, mPivot.x + halfSpread, mPivot.y + height, paint)
        paint.style = Paint.Style.FILL
        paint.color = style.mainBorderColor
        canvas.drawCircle(mPivot.x, mPivot.y, hingeRadius, paint)
        if (mValueText.isNotEmpty()) {
            paint.textSize = getNormalSize(style.valueTextSize)
            paint.color = style.valueTextColor
            drawWordWithCenterGrivity(canvas, mValueText, mPivot.x, mPivot.y + height / 2, paint)
        }
    }
}
