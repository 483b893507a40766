/*
 * Draws a small group marker that shows one of two children in the same color. A round dot is
 * shown when zoomed out. A rounded label with the group name is shown otherwise. onMeasure keeps
 * the dot square, but only when the parent gives exact sizes in both directions.
 * setGroupBackgroundColor must be called to give either child a visible background; until then
 * they have none.
 */
package app.cylania.videoclass.view.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.cylania.widget.floatview.utils.DisplayUtils

class GroupNameSignView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts GONE while the name label starts visible, which matches zoomOut(false).
     */
    private val dotView: View = View(context)
    private val nameView: AppCompatTextView = AppCompatTextView(context)

    init {
        dotView.visibility = GONE
        nameView.ellipsize = TextUtils.TruncateAt.END
        nameView.setSingleLine()
        nameView.setTextColor(Color.WHITE)
        nameView.gravity = Gravity.CENTER
        // The text size is in sp, which is the unit TextView uses when none is given.
        nameView.textSize = 7f
        nameView.setPadding(DisplayUtils.dp2px(context, 2f), 0, DisplayUtils.dp2px(context, 2f), 0)

        // FrameLayout defaults are MATCH_PARENT in both directions; only the width is changed to
        // wrap the text.
        val nameLayoutParams = generateDefaultLayoutParams()
        nameLayoutParams.width = LayoutParams.WRAP_CONTENT
        nameLayoutParams.height = LayoutParams.MATCH_PARENT
        // Added without params, so the dot gets MATCH_PARENT defaults until onMeasure resizes it.
        addView(dotView)
        addView(nameView, nameLayoutParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec)
        // With AT_MOST or UNSPECIFIED in either direction, the dot keeps whatever params it last
        // had.
        if (widthMeasureMode == MeasureSpec.EXACTLY && heightMeasureMode == MeasureSpec.EXACTLY) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val dotLayoutParams = dotView.layoutParams
            // the dot is kept square, sized by the exact height
            dotLayoutParams.width = heightSize
            // For an exact 40 by 12 spec, the dot becomes 12 by 12 and sits in the top start
            // corner.
            dotLayoutParams.height = heightSize
            dotView.layoutParams = dotLayoutParams
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * drawBackground
     */
    fun setGroupBackgroundColor(color: Int) {
        run {
            val shapeDrawable = GradientDrawable()
            // The dot is an oval filled with the group color and ringed by a 1dp white stroke.
            shapeDrawable.shape = GradientDrawable.OVAL
            shapeDrawable.setColor(color)
            shapeDrawable.setStroke(DisplayUtils.dp2px(context, 1f), Color.WHITE)
            dotView.background = shapeDrawable
        }

        val nameDrawable = GradientDrawable()
        nameDrawable.shape = GradientDrawable.RECTANGLE
        // The name background uses the same color as a rectangle with 2dp corners, so the two
        // markers match.
        nameDrawable.cornerRadius = DisplayUtils.dp2px(context, 2f).toFloat()
        nameDrawable.setColor(color)
        nameView.background = nameDrawable
    }

    /**
     * set GroupName
     */
    fun setGroupName(name: String) {
        nameView.text = name
    }

    fun zoomOut(zoomOut: Boolean) {
        // Exactly one child is shown at a time: true shows the dot, false shows the name.
        dotView.visibility = if (zoomOut) VISIBLE else GONE
        nameView.visibility = if (!zoomOut) VISIBLE else GONE
    }
}
