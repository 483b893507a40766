/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks that onCreate registers on the Application. A start at count zero marks the app
 * foreground and notifies listeners. A stop that drops the count to zero or below marks it
 * background and notifies listeners. At that point it also calls binder on KillAppAlarmManager
 * unless a float window is open. onDestroy unregisters the callbacks and resets the count. All
 * state lives on the single instance.
 */
package app.cylania.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.cylania.account.SplashActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.EyecareUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import java.util.concurrent.CopyOnWriteArraySet

class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        const val TAG = "[AppManager]"
        /**
         * This accessor and getInstance return the same object, created once inside
         * SingletonHolder.
         */
        val instance: AppManager = SingletonHolder.holder

        /**
         * The JVM name avoids a clash with the getInstance getter that Kotlin generates for the
         * instance property.
         */
        @JvmName("obtainInstance")
        fun getInstance(): AppManager = instance
        private fun logAppEvent(msg: String) {
            LogPathUtils.setAppManager(TAG, msg)
        }
    }

    private object SingletonHolder {
        val holder = AppManager()
    }

    /**
     * onAppCreate has an empty default, so implementers must supply only the two transition
     * callbacks.
     */
    interface IAppStatus {
        fun onAppCreate() {}
        fun onAppToForeground()
        fun onAppToBackground()
    }

    /**
     * Counts activities that are started but not yet stopped.
     */
    private var activityCount = 0
    private var application: Application? = null
    private var background = false
    /**
     * Adding a listener twice keeps one entry. A listener may also unregister during dispatch
     * without breaking the loop.
     */
    private val listeners = CopyOnWriteArraySet<IAppStatus>()
    val isAppBackground: Boolean
        /**
         * 当前app是不是在后台(所有activity退出或者切换到后台)
         */
        get() = background

    /**
     * 描述：app创建时调用
     */
    fun onCreate(app: Application) {
        activityCount = 0
        application = app
        application?.registerActivityLifecycleCallbacks(this)
        logAppEvent("onAppCreate - ")
        // Only listeners registered before onCreate receive onAppCreate.
        for (listener in listeners) {
            listener.onAppCreate()
        }
    }

    /**
     * 描述：app退出时执行
     */
    fun onDestroy() {
        application?.unregisterActivityLifecycleCallbacks(this)
        activityCount = 0
        KillAppAlarmManager.getInstance().unBinder()
        application = null
    }

    fun registerAppStatusListener(listener: IAppStatus?) {
        if (listener == null) {
            return
        }
        listeners.add(listener)
    }

    fun unRegisterAppStatusListener(listener: IAppStatus?) {
        if (listener == null) {
            return
        }
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logAppEvent("onActivityCreated - " + activity.localClassName + ", savedInstanceState: " + savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        logAppEvent("onActivityStarted - " + activity.localClassName)
        // When switching between two activities, the new one starts (count 2) before the old one
        // stops (count 1), so no foreground event fires.
        if (activityCount == 0) {
            ClassConfigManager.mIsAppToBackground = false
            dispatchAppToForeground(activity)
        }
        EyecareUtils.refreshMode(activity)
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        logAppEvent("onActivityResumed - " + activity.localClassName)
        // A second path to the foreground event: it depends on a flag held in ClassConfigManager,
        // even when the count never reached zero.
        if (ClassConfigManager.mIsAppToBackground) {
            ClassConfigManager.mIsAppToBackground = false
            dispatchAppToForeground(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        logAppEvent("onActivityPaused - " + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
        logAppEvent("onActivityStopped - " + activity.localClassName)
        activityCount--
        if (activityCount <= 0) {
            background = true
            logAppEvent("onAppToBackground - ")
            if (!ClassConfigManager.isFloatWindowOpen) {
                KillAppAlarmManager.getInstance().binder()
            } else {
                LogUtils.i(TAG, "onAppToBackground open floatWindow")
            }
            for (listener in listeners) {
                listener.onAppToBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logAppEvent("onActivitySaveInstanceState - " + activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        logAppEvent("onActivityDestroyed - " + activity.localClassName)
    }

    private fun dispatchAppToForeground(activity: Activity) {
        background = false
        // SplashActivity resets the kill state instead of calling cancel.
        if (!(activity is SplashActivity)) {
            logAppEvent("kill app")
            KillAppAlarmManager.getInstance().cancel()
        } else {
            KillAppAlarmManager.getInstance().resetKillState()
        }
        logAppEvent("onAppToForeground - ")
        for (listener in listeners) {
            listener.onAppToForeground()
        }
    }
}
