/*
 * Sets itself as the default handler for uncaught exceptions on every thread, and sets error
 * handlers for the RxJava 2 and RxJava 3 plugins; init must run before any of these take effect. A
 * DeadSystemException is swallowed. Any other throwable is logged and the course session is saved
 * as ended with reason "crash" and reported. Saved login state is then reset, and every running
 * process of the app is killed, its own last.
 */
package app.cylania.base.exception

import ai.velmerel.sdk.api.NeuApi
import android.content.Context
import android.os.Looper
import android.os.Process
import app.cylania.account.AccountManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import com.velmerel.base.App
import io.reactivex.plugins.RxJavaPlugins
import unnamed.RequestActionHandler
import unnamed.RxErrorConsumer
import unnamed.RxErrorHandlerWrapper
import kotlin.system.exitProcess
import io.reactivex.rxjava3.plugins.RxJavaPlugins as InnerRxJavaPlugins

class CrashHandler : Thread.UncaughtExceptionHandler {

    companion object {

        /**
         * Renames the delegated property's generated JVM getter so it does not clash with
         * getInstance() below.
         */
        @get:JvmName("lazyInstance")

        private val instance: CrashHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        fun getInstance(): CrashHandler = instance
    }

    fun init(pContext: Context) {
        Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        // Errors RxJava cannot deliver to a subscriber go to these handlers, one each for the
        // RxJava 2 and RxJava 3 plugins.
        RxJavaPlugins.setErrorHandler(RxErrorHandlerWrapper(RequestActionHandler(4)))
        InnerRxJavaPlugins.setErrorHandler(RxErrorConsumer.THREAD_ERROR_LOGGER)
    }

    override fun uncaughtException(thread: Thread, t: Throwable) {
        if (t.toString().contains("DeadSystemException")) { //忽略deadSystem异常防止闪退
            // Only the main thread resumes looping, so it keeps handling messages; on any other
            // thread the exception is dropped and that thread ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    Looper.loop()
                } catch (e: Exception) {
                    // Anything thrown out of the resumed loop comes back through this method, so a
                    // further DeadSystemException resumes the loop again.
                    uncaughtException(Thread.currentThread(), e)
                }
            }
        } else {
            val crashMsg = "crash-->" + thread.name
            LogUtils.e(crashMsg, t)
            AccountManager.instance.initUserInfo()
            ActivityManager.instance().finishAllActivity() // 结束所有activity
            AccountManager.instance.saveCourseEndReason(-1, ClassConfigManager.lastJoinTime, "crash")
            LogUtils.debugI("crash-->", "reportCourseEndReason")
            AccountManager.instance.reportCourseEndReason()
            NeuApi.log().flush()

            // 重置上次登录状态
            AccountManager.instance.lastLoginSuccess = false
            AccountManager.instance.lastUid = 0L
            AccountManager.instance.lastSDKLoginUid = 0L

            // This blocks the crashing thread for one second, after the report and flush calls
            // above and before any process is killed.
            Thread.sleep(1000)

            // 杀死其它进程
            val activityManager = App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            val appProcesses = activityManager.runningAppProcesses
            for (appProcess in appProcesses) {
                if (appProcess.pid != Process.myPid()) {
                    Process.killProcess(appProcess.pid)
                }
            }
            Process.killProcess(Process.myPid())
            // Exits here if killProcess on the own pid returns.
            exitProcess(0)
        }
    }
}
