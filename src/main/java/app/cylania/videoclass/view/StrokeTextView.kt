/*
 * Draws text with an outline by keeping a second, parentless text view whose paint strokes the
 * glyph edges, and drawing it underneath this view's normal fill. Each overridden setter and the
 * measure, layout and text-change hooks first make sure the outline view exists, then copy the
 * same value to it, so both views wrap and place the text the same way. The stroke's width and
 * color live only on the outline view's paint, and setShadowLayer likewise applies only to the
 * outline.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text displayed with a stroke.
 */
class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn only by this view's
     * overrides.
     */
    lateinit var outlineTextView: AppCompatTextView
    var strokeWidth = 0f
        set(width) {
            // Written straight to the outline paint; 0 turns the outline off in onDraw unless a
            // shadow radius is set.
            field = width
            outlineTextView.paint.strokeWidth = width
            invalidate()
        }
    /**
     * -0x1 is the ARGB int for opaque white.
     */
    var strokeColor = -0x1
        set(color) {
            field = color
            outlineTextView.setTextColor(color)
            invalidate()
        }

    init {
        // Overrides may already have created the outline view while the super constructor ran, so
        // this only creates it if missing, then copies text, max lines and size that were set
        // before it existed.
        initOutlineTextView()
        outlineTextView.text = text
        outlineTextView.maxLines = maxLines
        outlineTextView.setTextColor(strokeColor)
        // textSize is in pixels, so it is passed on with the pixel unit.
        outlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        val p = outlineTextView.paint
        // STROKE makes the outline view paint only glyph edges, and the ROUND join keeps thick
        // strokes from forming sharp spikes at corners.
        p.style = Paint.Style.STROKE
        p.strokeJoin = Paint.Join.ROUND
    }

    // Overridden setters can run from the super constructor, before init.
    private fun initOutlineTextView() {
        if (!::outlineTextView.isInitialized) {
            outlineTextView = AppCompatTextView(context)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The outline is painted first so the fill from super.onDraw covers its inner half; e.g.
        // with strokeWidth 4 about 2 pixels show outside each glyph. With no stroke and no shadow
        // only the fill is drawn.
        if (strokeWidth > 0 || outlineTextView.shadowRadius > 0)  {
            outlineTextView.draw(canvas)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initOutlineTextView()
        // Gives the outline view the same bounds as this view so its text lines up with the fill.
        outlineTextView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        initOutlineTextView()
        // Measured with the same specs so it computes the same size and line breaks.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        initOutlineTextView()
        outlineTextView.text = text
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        initOutlineTextView()
        outlineTextView.gravity = gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        initOutlineTextView()
        outlineTextView.layoutParams = params
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        initOutlineTextView()
        outlineTextView.setLineSpacing(add, mult)
    }

    override fun setMaxHeight(maxPixels: Int) {
        super.setMaxHeight(maxPixels)
        initOutlineTextView()
        outlineTextView.maxHeight = maxPixels
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        initOutlineTextView()
        outlineTextView.maxLines = maxLines
    }

    override fun setMaxWidth(maxPixels: Int) {
        super.setMaxWidth(maxPixels)
        initOutlineTextView()
        outlineTextView.maxWidth = maxPixels
    }

    override fun setMinHeight(minPixels: Int) {
        super.setMinHeight(minPixels)
        initOutlineTextView()
        outlineTextView.minHeight = minPixels
    }

    override fun setMinWidth(minPixels: Int) {
        super.setMinWidth(minPixels)
        initOutlineTextView()
        outlineTextView.minWidth = minPixels
    }

    override fun setMinimumHeight(minHeight: Int) {
        super.setMinimumHeight(minHeight)
        initOutlineTextView()
        outlineTextView.minimumHeight = minHeight
    }

    override fun setMinimumWidth(minWidth: Int) {
        super.setMinimumWidth(minWidth)
        initOutlineTextView()
        outlineTextView.minimumWidth = minWidth
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        initOutlineTextView()
        outlineTextView.setPadding(left, top, right, bottom)
    }

    /**
     * super is not called, so the shadow is drawn only behind the outline, and only through the
     * outline branch of onDraw.
     */
    override fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        initOutlineTextView()
        outlineTextView.setShadowLayer(radius, dx, dy, color)
        invalidate()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        initOutlineTextView()
        outlineTextView.setTextSize(unit, size)
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        initOutlineTextView()
        outlineTextView.typeface = tf
    }
}
