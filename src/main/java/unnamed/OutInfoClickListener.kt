/*
 * Click handler for the dialog. Kind 0 only dismisses. Any other kind dismisses first and then,
 * when customClick is set, passes the sure button to the confirm listener.
 */
package unnamed

import android.view.View
import app.cylania.base.dialog.OutInfoDialog

class OutInfoClickListener(
    private val dialog: OutInfoDialog,
    private val kind: Int
)  : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
                if (dialog.customClick) {
                    dialog.confirmListener?.onClick(dialog.mBtnSure)
                }
            }
        }
    }
}
