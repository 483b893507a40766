/*
 * Handles clicks for a FullFunctionDialog, where kind chooses which of the dialog listener's four
 * callbacks is called. Kind 0 also passes the text shown in specialFixedWebTextView, and every
 * call is skipped when no listener is set.
 */
package unnamed

import android.view.View
import app.cylania.widget.FullFunctionDialog

class FullFunctionDialogClickListener(private val dialog: FullFunctionDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                dialog.dialogListener?.onWebContentClick(dialog.specialFixedWebTextView.text.toString())
            }
            1 -> {
                dialog.dialogListener?.onClose()
            }
            2 -> {
                dialog.dialogListener?.onCancel()
            }
            else -> {
                // Any kind other than 0, 1 or 2 ends up here.
                dialog.dialogListener?.onSure()
            }
        }
    }

}
