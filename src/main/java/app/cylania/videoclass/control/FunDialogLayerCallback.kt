/*
 * Positions the function dialog once layer sizes are reported, with a horizontal offset chosen by
 * device type; dismissal does nothing.
 */
package app.cylania.videoclass.control

import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.widget.dialog.base.OnLayerResultCallback

class FunDialogLayerCallback(val manager: ObjectInitManager) : OnLayerResultCallback {
    override fun onDismiss(visibility: Int) {}

    override fun onViewSize(targetWidth: Int, targetHeight: Int, rootWidth: Int, rootHeight: Int, childWidth: Int, childHeight: Int) {
        // On a pad the dialog shifts 10dp along x, otherwise 2dp; the y offset stays 0.
        if (PhoneDataManager.isPad(manager.mContext)) {
            manager.functionDialog?.updataXY(UIUtils.dp2px(manager.mContext, 10f).toFloat(), 0f)
        } else {
            manager.functionDialog?.updataXY(UIUtils.dp2px(manager.mContext, 2f).toFloat(), 0f)
        }
    }
}
