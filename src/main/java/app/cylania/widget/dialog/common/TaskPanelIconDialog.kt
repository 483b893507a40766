/*
 * Offers four icon sizes as radio buttons. Checking one resolves a dimension resource, truncates
 * it to Int and passes it to iconCheckListener. initListener relies on iconSizeGroup found in
 * initView, and does nothing if that lookup failed. The popup is positioned next to targetView
 * like the other task panel dialogs.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

class TaskPanelIconDialog(context: Context) : BaseLayerDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_task_panel_icon
    }

    private var iconSizeGroup: RadioGroup? = null

    var iconCheckListener: ((Int) -> Unit)? = null

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    override fun initView(rootView: View?) {
        rootView?.apply {
            iconSizeGroup = findViewById(R.id.iconSizeRg)
        }
    }

    override fun initListener() {
        // iconSize1 to iconSize4 map to dp_48, dp_60, dp_72 and dp_84, and any other id falls back
        // to dp_60. The Float is truncated by toInt, so 126.9 becomes 126.
        iconSizeGroup?.setOnCheckedChangeListener { _, checkedId ->
            iconCheckListener?.invoke(
                when (checkedId) {
                    R.id.iconSize1 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_48)
                    }

                    R.id.iconSize2 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_60)
                    }

                    R.id.iconSize3 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_72)
                    }

                    R.id.iconSize4 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_84)
                    }

                    else -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_60)
                    }
                }.toInt()
            )
        }
    }

    /**
     * RIGHT gravity moves the popup right by any overlap plus 3dp and then down 50dp. TOP gravity
     * only lifts it by dp_12 and leaves its horizontal position as the base set it.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val tmpTargetView = targetView ?: return
        val targetRect = Rect()
        tmpTargetView.getGlobalVisibleRect(targetRect)
        val rect = Rect()
        if (childView.getGlobalVisibleRect(rect)) {
            if (mGravity == Gravity.RIGHT) {
                if (targetRect.right >= rect.left) {
                    childView.x = childView.x + (targetRect.right - rect.left) + DisplayUtils.dp2px(
                        mContext,
                        3f
                    )
                }
                childView.y = childView.y + DisplayUtils.dp2px(mContext, 50f)
            } else if (mGravity == Gravity.TOP) {
                val x = AndroidApiAdapter.getDimens(R.dimen.dp_12).toInt()
                val y = targetRect.centerX() - rect.centerX()
                childView.y = childView.y - x
            }
        }
    }
}
