/*
 * Shows an alert that prompts the user to open settings after a permission request. Type 0
 * explains the storage permission and any other type the camera permission, with the same title,
 * buttons and confirm action in both cases.
 */
package unnamed

import app.cylania.R
import app.cylania.account.usercenter.ui.UserInfoActivity

class UserInfoPermissionHandler(val activity:UserInfoActivity,val type:Int):Function1<List<String?>, Unit>{
    override fun invoke(list:List<String?>){
        when (type) {
            // The click listener is built with the same type index as this handler.
            0 -> activity.showAlert(
                UserInfoClickListener(activity, 0),
                activity.getString(R.string.go_setting),
                ConfirmAction(20),
                activity.getString(R.string.cancel),
                activity.getString(R.string.tip),
                activity.getString(R.string.store_permission)
            )

            else -> activity.showAlert(
                UserInfoClickListener(activity, 1),
                activity.getString(R.string.go_setting),
                ConfirmAction(20),
                activity.getString(R.string.cancel),
                activity.getString(R.string.tip),
                activity.getString(R.string.camera_permission)
            )
        }
    }
}
