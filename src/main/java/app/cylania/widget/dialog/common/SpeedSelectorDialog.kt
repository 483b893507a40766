/*
 * Shows a vertical list of playback speeds from ClassConfigManager.DEFAULT_MEDIA_SPEED_LIST next
 * to a target view. When the adapter reports a pick, the value goes to speedSelectedListener and a
 * toast shows the matching label. The currentSpeed setter and show() both refresh the adapter. The
 * setter only refreshes while the dialog is showing, because show() refreshes before it appears
 * anyway.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ToastUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils
import unnamed.SpeedLayoutManager
import unnamed.SpeedSelectorAdapter

class SpeedSelectorDialog(context: Context) : BaseLayerDialog(context) {

    /**
     * Each element is a pair. The first part is the value the adapter's callback reports, and the
     * second part is the label shown in the toast with an "X" suffix.
     */
    val speeds = ClassConfigManager.DEFAULT_MEDIA_SPEED_LIST.toList()

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * After the base adjustment, this nudges the popup relative to targetView. It returns
     * unchanged if there is no target or the popup has no visible rect. With RIGHT gravity, if the
     * target's right edge reaches the popup's left edge, the popup moves right by the overlap plus
     * 3dp, so target right 400 and popup left 380 give a 20px + 3dp shift. It then always moves
     * down 50dp. With TOP gravity, it moves up by dp_8 and left by dp_60.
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
                // The value named x is applied to y, and the one named y to x, so the shift is
                // dp_8 up and dp_60 left.
                val x = AndroidApiAdapter.getDimens(R.dimen.dp_8).toInt()
                val y = AndroidApiAdapter.getDimens(R.dimen.dp_60).toInt()
                childView.y = childView.y - x
                childView.x = childView.x - y
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_speed_selector
    }

    /**
     * This initializer reads speeds, so speeds must stay declared above it or it would see an
     * unset list.
     */
    private val adapter: SpeedSelectorAdapter =
        SpeedSelectorAdapter(this, context, speeds)

    var speedSelectedListener: ((Int) -> Unit)? = null

    var currentSpeed: Int = 100
        set(value) {
            field = value
            if (isShowIng()) {
                adapter.notifyDataSetChanged()
            }
        }

    override fun initView(view: View?) {
        val speedSelectorRv = view?.findViewById<RecyclerView>(R.id.speedSelectorRv)
        // Any reported value goes to the listener. The toast appears only when the value matches a
        // pair's first part, so an unknown value is forwarded silently.
        adapter.callback = {
            speedSelectedListener?.invoke(it)
            val speed = speeds.firstOrNull { p ->
                p.first == it
            }
            if(speed!=null){
                ToastUtils.show(mContext.getString(R.string.speed_change_tips).format("${speed.second}X"))
            }
        }
        speedSelectorRv?.apply {
            layoutManager = SpeedLayoutManager(mContext, RecyclerView.VERTICAL, false)
            adapter = this@SpeedSelectorDialog.adapter
        }
    }

    override fun initListener() {

    }

    /**
     * Refreshes before showing, so a currentSpeed change made while hidden (which the setter
     * skipped) is drawn.
     */
    override fun show() {
        adapter.notifyDataSetChanged()
        super.show()
    }
}
