/*
 * Restarts the app after a resource package install. It shows a toast, waits two seconds, asks
 * ActivityManager to finish all activities, starts SplashActivity in a new task and ends the
 * process.
 */
package unnamed

import android.content.Intent
import app.cylania.R
import app.cylania.account.SplashActivity
import app.cylania.home.core.CoreDownloadActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

class RestartAppAfterInstall(val activity: CoreDownloadActivity) {
    suspend fun restartApp() {
        ToastUtils.show(this.activity.getString(R.string.resource_package_install_complete))
        delay(2000)
        val manager: ActivityManager = ActivityManager.instance()
        manager.finishAllActivity()

        val intent = Intent(this.activity, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        // exitProcess runs only if killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }
}
