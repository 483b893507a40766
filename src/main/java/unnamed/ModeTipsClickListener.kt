/*
 * Click listener that dismisses the mode dialog with View.GONE. It then updates the tips dialog,
 * passing false for showFlag 0 and true otherwise, and shows that dialog if it is not already
 * showing. When the tips dialog is null, only the dismiss happens.
 */
package unnamed

import android.view.View
import app.cylania.widget.dialog.common.ModeDialog
import app.cylania.widget.dialog.common.ModeTipsDialog

class ModeTipsClickListener(
    private val dialog: ModeDialog,
    private val tipsDialog: ModeTipsDialog?,
    private val showFlag: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (showFlag) {
            0 -> {
                dialog.dismiss(View.GONE)
                tipsDialog?.updateTips(false)
                if (tipsDialog != null && tipsDialog.isShowIng == false) {
                    tipsDialog.show()
                }
            }

            else -> {
                dialog.dismiss(View.GONE)
                tipsDialog?.updateTips(true)
                if (tipsDialog != null && tipsDialog.isShowIng == false) {
                    tipsDialog.show()
                }
            }
        }
    }
}
