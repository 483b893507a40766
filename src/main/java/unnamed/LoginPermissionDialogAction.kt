/*
 * Permission-denied callback that shows an alert offering to open settings, with a camera message
 * when index is 0 and a storage message otherwise.
 */
package unnamed

import app.cylania.R
import app.cylania.account.login.ui.LoginNextActivity

/**
 * 权限弹框打开设置页[index==0]拍照权限 else 存储权限
 */
class LoginPermissionDialogAction(private val activity: LoginNextActivity,private val index: Int) :
    Function1<List<String>, Unit> {
    /**
     * The deniedPermissions list is not used. Only index picks the message, and cancel does
     * nothing.
     */
    override fun invoke(deniedPermissions: List<String>) {
        if (index == 0) {
            // The camera case passes 1 to PermissionSettingsClickListener and the storage case
            // passes 0, the reverse of index, so keep this pairing when editing either branch.
            activity.showAlert(
                PermissionSettingsClickListener(activity, 1),
                activity.getString(R.string.go_setting), { },
                activity.getString(R.string.cancel),
                activity.getString(R.string.tip), activity.getString(R.string.camera_permission)
            )
        } else {
            activity.showAlert(
                PermissionSettingsClickListener(activity, 0),
                activity.getString(R.string.go_setting), { },
                activity.getString(R.string.cancel),
                activity.getString(R.string.tip), activity.getString(R.string.store_permission)
            )
        }
    }

}
