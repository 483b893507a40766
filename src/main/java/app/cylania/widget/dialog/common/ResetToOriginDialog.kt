/*
 * Shows the current zoom percentage and lets a tap on the whole view reset the board. While
 * scaling is in progress it shows the live ratio. Once scaling ends at a ratio other than 100, it
 * shows that ratio with the reset icon. At exactly 100 it dismisses itself and hides every view.
 * setRatio drives these states, and a tap dismisses the dialog and then notifies the listener.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.widget.dialog.base.BaseLayerDialog

class ResetToOriginDialog(context: Context?) : BaseLayerDialog(context) {
    interface OnClickListener {
        /**
         * 重置画板事件
         */
        fun onClick()
    }

    private var rootView: View? = null
    // 显示缩小比例文案
    private var scalingRatioText: TextView? = null

    private var resetIcon: ImageView? = null
    // 当前缩放比例
    private var scaledRatioText: TextView? = null
    // 重置按钮点击事件
    internal var listener: OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.reset_to_origin_view_layout
    }

    override fun initView(view: View) {
        rootView = view
        scalingRatioText = view.findViewById(R.id.tv_scaling_ratio)
        resetIcon = view.findViewById(R.id.iv_reset)
        scaledRatioText = view.findViewById(R.id.tv_scaled_ratio)
    }

    override fun initListener() {
        // The root view is the only tap target, so it must already be set by initView. The dialog
        // is dismissed before the listener runs, so the listener sees it closed.
        rootView?.setOnClickListener {
            dismiss(dismissType)
            listener?.onClick()
        }
    }

    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * 设置缩放比例文案
     */
    fun setRatio(ratio: Int, isScaled: Boolean) {
        // Every call makes the root visible and shows the dialog, even at 100, where it is hidden
        // again straight away.
        rootView?.visibility = View.VISIBLE
        show()
        if (isScaled) {
            // %03d pads the number to three digits, so 85 gives "085%" and 150 gives "150%".
            scalingRatioText?.text = String.format("%03d%%", ratio)
            scalingRatioText?.visibility = View.VISIBLE
            scaledRatioText?.visibility = View.INVISIBLE
            resetIcon?.visibility = View.INVISIBLE
        } else {
            // At 100 there is nothing to reset, so the dialog dismisses with INVISIBLE and all
            // views become GONE.
            if (ratio == 100) {
                dismiss(View.INVISIBLE)
                rootView?.visibility = View.GONE
                scalingRatioText?.visibility = View.GONE
                resetIcon?.visibility = View.GONE
                scaledRatioText?.visibility = View.GONE
            } else {
                scaledRatioText?.text = String.format("%03d%%", ratio)
                scalingRatioText?.visibility = View.INVISIBLE
                resetIcon?.visibility = View.VISIBLE
                scaledRatioText?.visibility = View.VISIBLE
            }
        }
    }
}
