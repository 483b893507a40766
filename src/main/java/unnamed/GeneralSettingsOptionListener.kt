/*
 * Handles a choice made in the general settings bottom sheet. Action 0 saves and applies a new
 * language and then restarts at the home screen. Any other action only dismisses the sheet.
 */
package unnamed

import android.content.Intent
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.base.dialog.OptionClickListener
import app.cylania.home.HomeActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils

class GeneralSettingsOptionListener(
    val activity: GeneralSettingsActivity,
    val action: Int
) : OptionClickListener {
    override fun onClick(type: Int) { when (action) {
        0 -> {
            activity.bottomSheetDialog?.dismiss()
            // Option types are one above language types, so picking option 2 stores, applies and
            // logs language type 1.
            LanguageUtil.putLanguageType(type - 1)
            LanguageUtil.setLocale(activity, type - 1)
            LogUtils.i(activity.TAG, "===setLanguage===" + LanguageUtil.getLocaleByType(type - 1) + "===type:" + (type - 1))
            activity.startActivity(Intent(activity, HomeActivity::class.java))
            // HomeActivity is started before every tracked activity is finished, so it is created
            // under the locale that was just set.
            ActivityManager.instance().finishAllActivity()
            activity.bottomSheetDialog?.removeAll()
            activity.bottomSheetDialog = null
        }
        else -> {
            activity.bottomSheetDialog?.dismiss()
        }
    } }
}
