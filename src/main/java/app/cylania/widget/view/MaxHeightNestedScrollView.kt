/*
 * Caps the height of a NestedScrollView at a pixel maximum, taken from a styled attribute or set
 * in code. onMeasure turns the cap into an AT_MOST height spec, while setY shrinks it so the view
 * stops short of the screen height from CalculateCourseUtils.
 */
package app.cylania.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Px
import androidx.core.widget.NestedScrollView
import app.cylania.R
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils

class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var mMaxHeight: Int = 0
    /**
     * Requested cap, kept apart from mMaxHeight, which setY may trim.
     */
    private var mConfiguredMaxHeight: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView, defStyleAttr, 0)
        // A missing attribute yields 0, which means no cap.
        mMaxHeight = a.getDimensionPixelSize(0, 0);
        mConfiguredMaxHeight = mMaxHeight
        a.recycle()
    }

    fun getMaxHeight(): Int = mMaxHeight

    fun setMaxHeight(@Px maxHeight: Int) {
        mMaxHeight = maxHeight;
        mConfiguredMaxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = this.mMaxHeight
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightMeasureSpec
        )
    }

    override fun setY(y: Float) {
        super.setY(y)
        val max = y + this.mConfiguredMaxHeight
        // Resetting first lets the full cap return when the view moves up.
        mMaxHeight = mConfiguredMaxHeight
        // Shrink the height so the view does not extend past the bottom of the screen
        if (max > CalculateCourseUtils.getInstance().mSreenHeight) {
            // Example: screen 1920, y 1500, configured 600 gives 2100 > 1920, so the cap becomes
            // 1920 - 1500 - dp2px(2).
            mMaxHeight =
                (CalculateCourseUtils.getInstance().mSreenHeight - y - UIUtils.dp2px(context, 2F)).toInt()
        }
        if (layoutParams != null && mMaxHeight != 0) {
            // New params carry only width and the cap, so earlier margins or gravity are not
            // copied.
            val params = FrameLayout.LayoutParams(layoutParams.width, mMaxHeight)
            layoutParams = params
        }
    }

}
