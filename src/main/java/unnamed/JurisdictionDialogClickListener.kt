/*
 * Forwards a click to the dialog listener's onCancel for type 0 or to onSure otherwise. With no
 * listener set, the click does nothing.
 */
package unnamed

import android.view.View
import app.cylania.widget.JurisdictionDialog

/**
 * 权限对话框的取消与确认点击
 */
class JurisdictionDialogClickListener(val dialog: JurisdictionDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dialogListener?.onCancel()
            }

            else -> {
                dialog.dialogListener?.onSure()
            }
        }
    }
}
