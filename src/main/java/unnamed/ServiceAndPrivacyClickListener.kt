/*
 * Handles clicks on the service and privacy dialog. Kind 0 reports exit and any other kind reports
 * agreement; in both cases the dialog is dismissed before the optional callback is notified.
 */
package unnamed

import android.view.View
import app.cylania.base.dialog.ServiceAndPrivacyDialog

class ServiceAndPrivacyClickListener(private val dialog: ServiceAndPrivacyDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                dialog.dismiss()
                dialog.callback?.onExit()
            }
            else -> {
                dialog.dismiss()
                dialog.callback?.onAgree()
            }
        }
    }

}
