/*
 * Button handler for ConfirmCancelTaskDialog: kind 0 notifies the cancel-task listener, if one is
 * set, before dismissing; every other kind only dismisses.
 */
package unnamed

import android.view.View
import app.cylania.workspace.ui.ConfirmCancelTaskDialog

class DialogButtonClickListener2(val dialog: ConfirmCancelTaskDialog, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.cancelTaskListener?.cancelTask()
                dialog.dismiss()
            }
            1 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
