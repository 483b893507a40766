package app.cylania.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.cylania.ConstantUtils
import app.cylania.account.SplashActivity
import app.cylania.home.HomeActivity

/**
 * Screen changes started from outside the normal flow.
 */
object ActivityJumpUtils {

    /**
     * Copies a file shared from another app into the cache and hands its path to the home screen,
     * which offers the upload (through the start-up screen when the app is not yet at home).
     */
    @JvmStatic
    fun pushAcceptSharedFile(activity: Activity, uri: Uri) {
        val file = UriUtils.getFileFromSharedUri(activity, uri)
        if (file == null) {
            LogUtils.w("ActivityJumpUtils", "pushAcceptSharedFile: cannot read %s", uri)
            return
        }
        ConstantUtils.sharedFilePath = file.absolutePath
        val target = if (ActivityManager.instance().isHomeActivityExisted) HomeActivity::class.java else SplashActivity::class.java
        activity.startActivity(Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
