package unnamed

import android.view.View
import app.cylania.workspace.ui.UploadFileBottomDialog

/**
 * The "I know" button of the device-check tip sheets (1 unsupported specifications, 2 domain
 * failure, 3 network stability): closes its sheet.
 */
class DialogActionListener(private val dialog: UploadFileBottomDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
