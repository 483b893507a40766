/*
 * Drives the local hand-raise gesture from a HandupView. Starting shows a hint bubble above the
 * view, calls dealHandUp(1) and marks the local user's hand as up. Location updates keep the
 * bubble centered over the view. Ending dismisses the bubble and clears the hand-up state. The
 * handupActive flag makes repeated start calls send the report only once until the next end.
 */
package app.cylania.videoclass.activity

import android.view.View

import app.cylania.R
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PopupWindowUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.handup.OnHandupCallback

class HandupCallback(private val activity: VideoAroundClassActivity): OnHandupCallback {

    private var handupActive = false

    override fun onStartHandup(view: View) {
        if (activity.isFinishing) return
        // The view must be a HandupView, because the cast throws for any other view.
        activity.handupView = view as HandupView
        if (!handupActive) {
            ReportHandler.instance.sendHandup()
        }
        handupActive = true
        // A bubble is built only when none exists or the current one is hidden. A bubble that is
        // already showing is kept as it is.
        if (activity.popupWindow == null || activity.popupWindow?.isShowing == false) {
            activity.popupWindow = PopupWindowUtils.showBubble(
                activity,
                view,
                activity.getString(R.string.handup_long_press),
                activity.popupWindow
            )
            activity.popupWindow?.contentView?.setPadding(
                activity.resources.getDimension(R.dimen.dp_4).toInt(),
                activity.resources.getDimension(R.dimen.dp_4).toInt(),
                activity.resources.getDimension(R.dimen.dp_4).toInt(),
                activity.resources.getDimension(R.dimen.dp_12).toInt(),
            );
        }
        activity.dealHandUp(1);
        activity.mDataToViewManager?.setHandup(NeuApiUtils.getInstance().getMySelfUId(), true);
    }

    override fun onUpdateLocation(view: View) {
        val window = activity.popupWindow ?: return
        if (!window.isShowing) return

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        window.apply {
            val width = contentView.measuredWidth
            val height = this.height
            // Centers the bubble over the view with its bottom at the view's top. For example,
            // view x=100, view width 80 and bubble width 120 give x=100+40-60=80.
            val x = location[0] + view.width / 2 - width / 2
            val y = location[1] - height
            update(x, y, width, height)
        }
    }

    override fun onEndHandup() {
        handupActive = false
        activity.popupWindow?.dismiss();
        activity.dealHandUp(0);
        activity.mDataToViewManager?.setHandup(NeuApiUtils.getInstance().getMySelfUId(), false);
    }

    override fun onActionUp() {
    }

}
