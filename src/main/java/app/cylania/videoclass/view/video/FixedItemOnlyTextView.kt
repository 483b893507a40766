/*
 * Provides a hidden-by-default overlay view whose inflated inner layout can be shown, hidden or
 * made invisible. The outer view starts GONE. Size and position requests are posted as a
 * FixedItemLayoutUpdater to run later on the view's UI thread, so callers do not apply layout
 * changes directly.
 */
package app.cylania.videoclass.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.cylania.R
import app.cylania.databinding.VclassViewFixeditemOnlytextLayoutBinding
import app.cylania.videoclass.view.XLinearLayout
import unnamed.FixedItemLayoutUpdater

class FixedItemOnlyTextView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : XLinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Nullable, so each use goes through safe calls. If it is null, the visibility methods do
     * nothing.
     */
    internal val binding: VclassViewFixeditemOnlytextLayoutBinding?

    init {
        val mLayoutInflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true adds the inflated layout as a child of this view.
        binding = DataBindingUtil.inflate(
            mLayoutInflater,
            R.layout.vclass_view_fixeditem_onlytext_layout,
            this,
            true
        )
        // The view stays hidden until something makes it visible; neither visibility method below
        // changes this outer view.
        visibility = View.GONE
        gravity = Gravity.CENTER
    }

    fun setDisplayOrClose(isShow: Boolean) {
        if (isShow) {
            binding?.fixedViewXLinerLayout?.visibility = View.VISIBLE
        } else {
            // GONE also frees the inner layout's space, unlike setVisibleStatus.
            binding?.fixedViewXLinerLayout?.visibility = View.GONE
        }
    }

    /**
     * Set the parameters of the video window: Width,height and position
     */
    fun setVideoParams(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        // The request runs after the current message queue work, so it is not applied by the time
        // this returns.
        post(
            FixedItemLayoutUpdater(
                this,
                width,
                height,
                topMargin,
                leftMargin,
                0
            )
        )
    }

    /**
     * Shows the fixed view, or hides it while keeping its space
     */
    fun setVisibleStatus(isVisible: Boolean) {
        if (isVisible) {
            binding?.fixedViewXLinerLayout?.visibility = View.VISIBLE
        } else {
            binding?.fixedViewXLinerLayout?.visibility = View.INVISIBLE
        }
    }

    companion object {
        internal const val TAG = "FixedItemOnlyTextView"
    }
}
