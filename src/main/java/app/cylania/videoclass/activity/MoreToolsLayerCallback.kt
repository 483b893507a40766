/*
 * Lays out the more-tools dialog once its layer reports measured sizes. It refreshes the dialog,
 * lets its child view wrap its content, then moves it to x = toolbar width minus childWidth, with
 * a y offset of dp_8 on pads or dp_4 otherwise.
 */
package app.cylania.videoclass.activity

import android.view.ViewGroup

import app.cylania.R
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.dialog.base.OnLayerResultCallback
import app.cylania.widget.view.MoreToolsDialog

class MoreToolsLayerCallback(activity: VideoAroundClassActivity, dialog: MoreToolsDialog) : OnLayerResultCallback {
    private val activity: VideoAroundClassActivity = activity
    private val dialog: MoreToolsDialog = dialog

    override fun onViewSize(targetWidth: Int, targetHeight: Int, rootWidth: Int, rootHeight: Int, childWidth: Int, childHeight: Int) {
        // space is passed as the y argument to updataXY; of the reported sizes, only childWidth is
        // used.
        val space: Float = if (PhoneDataManager.isPad(activity)) {
            activity.resources.getDimension(R.dimen.dp_8)
        } else {
            activity.resources.getDimension(R.dimen.dp_4)
        }
        dialog.updateView()
        val artlp: ViewGroup.LayoutParams? = dialog.childView?.layoutParams
        artlp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        artlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Example: a toolbar width of 1000 and a childWidth of 300 give x = 700. A null
        // vclassBottomTools counts as width 0, which makes x negative.
        dialog.childView?.layoutParams = artlp
        // Align the panel with the right edge of the bottom toolbar
        dialog.updataXY(((activity.binding.vclassBottomTools?.width ?: 0) - childWidth).toFloat(), space)
    }
}
