package unnamed

import android.content.Intent
import android.view.View
import app.cylania.account.usercenter.ui.AccChangeLanguageActivity
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.home.HomeActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.NewSpUtils

/**
 * Rows of the general settings screen. Kind 0 (language) opens the language screen. Kind 1 (home
 * type) switches the home between the native pages and the web home page (HOME_PAGE_TYPE 2, used
 * only when a home page URL is known) and rebuilds the home screen.
 */
class SettingItemClickListener(private val activity: GeneralSettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, AccChangeLanguageActivity::class.java))
            else -> {
                val type = NewSpUtils.getInt("HOME_PAGE_TYPE")
                val webHome = type == 2 || type == 3
                if (!webHome && NewSpUtils.getString("HOME_PAGE_URL").isNullOrEmpty()) {
                    return
                }
                NewSpUtils.saveData("HOME_PAGE_TYPE", if (webHome) 1 else 2)
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                ActivityManager.instance().finishAllActivity()
            }
        }
    }
}
