/*
 * Shows a fixed-size popup, 136 by 76 dp converted to pixels, with two text actions. Each click
 * forwards to the optional callback and then dismisses the popup, so the callback should be
 * assigned before the user can tap.
 */
package app.cylania.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import app.cylania.R
import app.cylania.widget.floatview.utils.DisplayUtils

/**
 * Popup offering "refresh" and "switch to float" actions.
 */
@SuppressLint("InflateParams")
class IMFixedFuncPopupWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.vclass_view_im_popup_im_layout_fixed_func, null),
    DisplayUtils.dp2px(context, 136f), DisplayUtils.dp2px(context, 76f)) {
    /**
     * May stay null; clicks then only dismiss the popup.
     */
    var onIMFixedFuncCallback: OnIMFixedFuncCallback? = null

    init {
        val mTvRefresh = contentView.findViewById<TextView>(R.id.tvRefresh)
        val mTvSwitchToFloat = contentView.findViewById<TextView>(R.id.tvSwitchToFloat)
        isOutsideTouchable = true

        mTvRefresh.setOnClickListener {
            onIMFixedFuncCallback?.onRefresh()
            dismiss()
        }
        mTvSwitchToFloat.setOnClickListener {
            onIMFixedFuncCallback?.onSwitchToFloat()
            dismiss()
        }
    }

    interface OnIMFixedFuncCallback {
        fun onRefresh()
        fun onSwitchToFloat()
    }
}
