/*
 * Handles the privacy dialog's two choices for LoginActivity. Agreeing sets the global agreement
 * flag and notifies the activity's presenter, and exiting finishes every activity.
 */
package app.cylania.account.login.ui

import app.cylania.ConstantUtils
import app.cylania.account.AccountPresenter
import app.cylania.base.dialog.ServiceAndPrivacyDialog
import app.cylania.utils.ActivityManager

class ServiceAndPrivacyCallback(private val activity: LoginActivity) :
    ServiceAndPrivacyDialog.OnServiceAndPrivacyCallback {
    override fun onAgree() {
        ConstantUtils.isAgree = true
        (activity.presenter as AccountPresenter).getUpdateInfoSuccess()
    }

    override fun onExit() {
        ActivityManager.instance().finishAllActivity()
    }
}
