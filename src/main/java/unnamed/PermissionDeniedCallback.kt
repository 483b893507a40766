package unnamed

import app.cylania.R
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.utils.DialogUtils

/**
 * Storage permission refused on the contact page's long press (kind 9): the dialog that explains
 * the missing permission is shown.
 */
class PermissionDeniedCallback(private val activity: ContactUsActivity, private val kind: Int) : (List<String>) -> Any? {
    override fun invoke(denied: List<String>): Any? {
        DialogUtils.showJurisdictionDialog(activity.getString(R.string.permission_not_save_photo), activity)
        return Unit
    }
}
