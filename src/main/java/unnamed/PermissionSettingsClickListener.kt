/*
 * Opens the system app details settings page for this app when clicked, whatever the type.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import app.cylania.account.login.ui.LoginNextActivity

class PermissionSettingsClickListener(private val activity: LoginNextActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // 打开应用详情设置页
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // A package URI holding the application's package name is what selects this app on
                // the details page.
                intent.data = Uri.fromParts("package", activity.applicationContext.packageName, null)
                activity.startActivity(intent)
            }
            else -> {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", activity.applicationContext.packageName, null)
                activity.startActivity(intent)
            }
        }
    }
}
