/*
 * Runnable that resizes and repositions a fixed item view. It gives the same width and height to
 * both the view and its inner linear layout, and then sets the top and start margins. The value of
 * kind decides which view type the layout is cast to. 0 means FixedItemOnlyTextView, which is also
 * made visible and logs its measured size. Any other value means FixedItemView.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.XLinearLayout
import app.cylania.videoclass.view.video.FixedItemOnlyTextView
import app.cylania.videoclass.view.video.FixedItemView

/**
 * The constructor values are used by position, not by name: item becomes the width, icon the
 * height, showIcon the top margin and showName the start margin.
 */
class FixedItemLayoutUpdater(
    private val layout: XLinearLayout,
    private val item: Int,
    private val icon: Int,
    private val showIcon: Int,
    private val showName: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = layout as FixedItemOnlyTextView
                view.visibility = View.VISIBLE
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.width = item
                params.height = icon
                // The measured size logged here comes from the last measure pass, so it does not
                // yet reflect the params just changed.
                LogUtils.i(
                    FixedItemOnlyTextView.TAG,
                    "\u91cd\u65b0\u8bbe\u7f6e\u5bbd\u9ad8------showIconBB::getMeasuredWidth=" +
                        view.measuredWidth + "::getMeasuredHeight()=" + view.measuredHeight,
                )
                // In this branch the binding and the inner layout may be missing, so each step is
                // null-safe and the inner resize is skipped when they are absent.
                val childParams = view.binding?.fixedViewXLinerLayout?.layoutParams
                childParams?.height = icon
                childParams?.width = item
                // The params object is set again so that the inner layout requests a new layout
                // pass with the new size.
                view.binding?.fixedViewXLinerLayout?.layoutParams = childParams
                LogUtils.i(
                    FixedItemOnlyTextView.TAG,
                    "\u9ed8\u8ba4\u5934\u50cf\u7684\u5bbd\u9ad8\uff1awidth=" + item + "----height=" + icon,
                )
                params.topMargin = showIcon
                params.marginStart = showName
                view.layoutParams = params
            }
            else -> {
                // Unlike kind 0, this branch leaves visibility unchanged and expects a non-null
                // binding.
                val view = layout as FixedItemView
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.width = item
                params.height = icon
                val childParams = view.binding.fixedViewXLinerLayout.layoutParams
                childParams.height = icon
                childParams.width = item
                view.binding.fixedViewXLinerLayout.layoutParams = childParams
                params.topMargin = showIcon
                params.marginStart = showName
                view.layoutParams = params
            }
        }
    }
}
