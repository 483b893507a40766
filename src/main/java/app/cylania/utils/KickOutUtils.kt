package app.cylania.utils

import android.app.Activity
import app.cylania.base.BaseActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.helper.ClassManager

object KickOutUtils {
    private const val TAG = "KickOutUtils"

    @JvmStatic
    fun showChangePasswordDialog(kickTime: Long,activity: Activity) {
        LogUtils.i(TAG, "showChangePasswordDialog==activity=$activity")
        // Leaving the channel is left to the dialog's callback; showing the dialog alone does not
        // leave. Its one button then logs out to the login page, as the dialog asks.
        DialogUtils.showChangePasswordDialog(activity, kickTime) {
            ClassManager.getInstance().setLeaveCourse(ClassConfigManager.sessionId)
            (activity as? BaseActivity<*>)?.exitToLogin(TAG)
        }
    }
}
