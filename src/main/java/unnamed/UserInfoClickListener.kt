/*
 * Handles user-info screen clicks by type: 0 and 1 open the app details settings, 2 exits to
 * login, 3 opens the photo picker, and any other type asks for confirmation before quitting.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import app.cylania.R
import app.cylania.account.usercenter.ui.BottomDialogShowListener
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.course.util.CompareTimeUtils
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.FastDoubleClickUtils

class UserInfoClickListener(private val activity: UserInfoActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // 打开应用详情设置页
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // The package URI names this app so the settings page opens its details.
                intent.data = Uri.fromParts("package", activity.applicationContext.packageName, null)
                activity.startActivity(intent)
            }

            1 -> {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", activity.applicationContext.packageName, null)
                activity.startActivity(intent)
            }

            2 -> {
                activity.exitToLogin(activity.TAG)
            }

            3 -> {
                // A click judged a fast double click within the 500 ms window is dropped, so the
                // picker is not opened twice.
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    DialogUtils.showSelectedPhoto(activity, BottomDialogShowListener(activity))
                }
            }
            else -> {
                if (CompareTimeUtils.isFastClick()) {
                    // The confirm button reuses this listener with type 2, so confirming runs
                    // exitToLogin. The alert appears only when isFastClick() returns true.
                    activity.showAlert(UserInfoClickListener(activity, 2),
                        AndroidApiAdapter.getString(R.string.sure), ConfirmAction(20), AndroidApiAdapter.getString(R.string.cancel),
                        activity.getString(R.string.tip), activity.getString(R.string.quit_tips)
                    )
                }
            }
        }
    }
}
