/*
 * Button handler for the save dialog: which 0 reports false, and any other value reports true.
 */
package unnamed

import android.view.View

import app.cylania.widget.dialog.common.PanelTaskSaveDialog

/** Reports the choice to the dialog's listener and closes the dialog. */
class TaskSaveDialogClickListener(
    private val dialog: PanelTaskSaveDialog,
    private val which: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> {
                // A null saveListener is skipped, but the dialog is still dismissed in both
                // branches.
                dialog.saveListener?.invoke(false)
                dialog.dismiss()
            }
            else -> {
                dialog.saveListener?.invoke(true)
                dialog.dismiss()
            }
        }
    }
}
