/*
 * Handles clicks on the disband-group dialog: every mode dismisses the dialog, and every mode
 * except 0 then notifies its callback.
 */
package unnamed

import android.view.View
import app.cylania.widget.dialog.common.group.DisbandGroupDialog

class DisbandGroupClickListener(
    val dialog: DisbandGroupDialog,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Mode 1 reports a disband and any other non-zero mode a reserve; a null callback skips
        // the notice.
        when (mode) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
                dialog.callback?.onDisbandGroup()
            }
            else -> {
                dialog.dismiss()
                dialog.callback?.onReservedGroup()
            }
        }
    }
}
