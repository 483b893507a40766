/*
 * Resizes the open-list dialog's child view when layer sizes are reported.
 */
package app.cylania.videoclass.control

import android.view.ViewGroup
import app.cylania.widget.dialog.base.OnLayerResultCallback

class OpenListDialogLayerCallback(val manager: ObjectInitManager) : OnLayerResultCallback {
    override fun onViewSize(targetWidth: Int, targetHeight: Int, rootWidth: Int, rootHeight: Int, childWidth: Int, childHeight: Int) {
        manager.openListDialog?.childView?.run {
            layoutParams.apply {
                // Width becomes a quarter of the root width, e.g. root 1200px gives 300px; height
                // wraps content, and reassigning layoutParams makes the view apply them.
                width = (rootWidth * 0.25).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }.also {
                layoutParams = it
            }
        }
    }
}
