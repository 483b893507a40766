/*
 * Handles the chat announcement dialog's buttons, chosen by the constructor's type: 0 reports a
 * close and any other type submits the typed text. The callback is optional, and the dialog is
 * dismissed with View.GONE either way.
 */
package unnamed

import android.view.View
import android.widget.EditText
import app.cylania.widget.dialog.common.ChatAnnouncementDialog

/**
 * Click handler of [ChatAnnouncementDialog]: type 0 closes the dialog,
 * any other type confirms the entered announcement text.
 */
internal class DialogClickListener(
    private val dialog: ChatAnnouncementDialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val callback = dialog.caResultCallback
                if (callback != null) {
                    callback.onCloseDialog()
                }
                dialog.dismiss(View.GONE)
            }
            else -> {
                val editText: EditText? = dialog.etContent
                // A missing text field ends the click silently, and empty text leaves the dialog
                // open with nothing sent.
                val length = editText?.text?.length ?: return
                if (length != 0) {
                    val callback = dialog.caResultCallback
                    if (callback != null) {
                        val editText2 = dialog.etContent
                        callback.onClickConfirm(editText2?.text.toString())
                    }
                    dialog.dismiss(View.GONE)
                }
            }
        }
    }
}
