package app.cylania.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.cylania.ConfigConstants
import app.cylania.account.usercenter.ui.DeleteAccountActivity

/**
 * Opens the app's web-page screen that a settings entry (ConfigConstants) names: the delete-account
 * entry opens DeleteAccountActivity at its first step, the instructions page.
 */
class Jump2WebViewHelper {

    fun sendWebViewConfig(context: Context, page: String) {
        val intent = when (page) {
            ConfigConstants.BUILD_HOME_SETTING_DEL_ACCOUNT ->
                Intent(context, DeleteAccountActivity::class.java).putExtra("delete_account_state", 0)
            else -> return
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
