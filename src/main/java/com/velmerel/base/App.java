/*
 * Keeps one process-wide App that stores the Application, its package and process names, and
 * tracks whether any activity is started. initApp stores the context once, starts the thread pool,
 * sets up the account only in the process named after the package, registers lifecycle callbacks,
 * and starts the event source on the UI thread. Started and stopped callbacks keep a running
 * count: reaching one notifies the IApp, and reaching zero sets the flag that decides when
 * AppListeners and the token check run. The static package, process and app-info accessors throw
 * until an Application has been stored.
 */
package com.velmerel.base;

import ai.velmerel.sdk.events.EventSource;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.ThreadUtils;
import ai.velmerel.sdk.utils.Utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velmerel.account.NeuAccount;
import com.velmerel.log.InitLog;
import com.velmerel.utils.Constants;
import ai.velmerel.sdk.utils.ProcessUtils;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

import unnamed.SwitchRunnable;

@Keep
public class App {

    public interface AppListener {
        void onAppToForeground();
        void onAppToBackground();
    }

    /**
     * Activities between onActivityStarted and onActivityStopped; when switching activities the
     * new one starts before the old one stops, so the count stays above zero.
     */
    private int mForegroundActivityCount = 0;
    private Application mApplicationContext;
    /**
     * Starts false and is set only by leaveApp, so the very first activity start is not reported
     * as a return to the foreground.
     */
    private boolean mIsRunInBackground;
    private String mProcessName;
    private String mPackageName;
    private IApp mIApp = null;
    /**
     * As a set, a listener added twice is kept once; dispatch iterates a snapshot, so a listener
     * may unregister itself during a callback.
     */
    private final CopyOnWriteArraySet<AppListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when Holder is first initialized
     * on the first get().
     */
    public static class Holder {
        private static final App INSTANCE = new App();

        private Holder() {}

        public static App getInstance() {
            return Holder.INSTANCE;
        }
    }

    public static App get() {
        return App.Holder.getInstance();
    }

    public static Context getAppContext() {
        return get().getAppContextInner();
    }

    /**
     * Unlike the other accessors this does not throw; it returns null before initialization.
     */
    private Context getAppContextInner() {
        return mApplicationContext;
    }

    public static ApplicationInfo getAppInfo() {
        return get().getAppInfoInner();
    }

    public static String getPackageName() {
        return get().getPackageNameInner();
    }

    private String getPackageNameInner() {
        throwNoInitApp();
        return mPackageName;
    }

    public static String getProcessName() {
        return get().getProcessNameInner();
    }

    private String getProcessNameInner() {
        throwNoInitApp();
        return mProcessName;
    }

    public static boolean isMainProcess() {
        return get().isMainProcessInner();
    }

    /**
     * The context is stored first. EventSource.startup runs directly when already on the UI
     * thread; otherwise a SwitchRunnable holding the application is posted there.
     */
    public void initApp(@NonNull Application application) {
        initAppBase(application);

        if (ThreadUtils.isUiThread()) {
            App.startEventSource(application);
        } else {
            ThreadPool.runOnUi(new SwitchRunnable(application, 3));
        }
    }

    /**
     * Throws IllegalStateException on null; returns true when the package name differs from the
     * current process name, so false marks the process named after the package.
     */
    private static boolean checkApplicationAndProcess(Application application) {
        if (application == null) {
            throw new IllegalStateException("Application can not be null");
        }

        final String packageName = application.getPackageName();
        final String processName = ProcessUtils.getProcessName();
        return !TextUtils.equals(packageName, processName);
    }

    public void initAppBase(@NonNull Application application) {
        // Makes repeat calls no-ops; a later call with a different Application is ignored.
        if (mApplicationContext != null) {
            return;
        }
        mApplicationContext = application;

        Utilities.initAppContext(mApplicationContext);

        mProcessName = ProcessUtils.getProcessName(android.os.Process.myPid());
        mPackageName = mApplicationContext.getPackageName();

        ThreadPool.startup(false);
        // Only the process named after the package initializes the account
        if (!App.checkApplicationAndProcess(application)) {
            NeuAccount.INSTANCE.initAccount();
        }
        initBackgroundCallBack();
    }

    private static void startEventSourceLambda(Application application) {
        EventSource.startup(application, null);
    }

    public static void startEventSource(Application application) {
        startEventSourceLambda(application);
    }

    public ApplicationInfo getAppInfoInner() {
        throwNoInitApp();
        try {
            // Any failure is logged and null is returned, so callers must handle null.
            return mApplicationContext.getPackageManager().getApplicationInfo(App.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable throwable) {
            InitLog.log(throwable);
        }
        return null;
    }

    private boolean isMainProcessInner() {
        throwNoInitApp();
        return TextUtils.equals(mProcessName, Constants.PROCESS_MAIN);
    }

    private void initBackgroundCallBack() {
        InitLog.log("initBackgroundCallBack:%s", mApplicationContext);
        mApplicationContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                InitLog.log("onActivityStarted:%s", activity);
                // Example: A starts (count 1, IApp notified, flag false so no foreground event); A
                // stops (count 0, background); A starts again (count 1, IApp notified again, flag
                // true so back2App runs).
                mForegroundActivityCount++;
                // Fires on every rise from zero to one, not only for the first activity ever.
                if (mForegroundActivityCount == 1) {
                    App.notifyFirstActivityCreate(App.this);
                }
                if (isInBackground(App.this)) {
                    App.onBackToForeground(App.this, activity);
                }
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
                InitLog.log("onActivityStopped:%s", activity);
                mForegroundActivityCount--;
                if (mForegroundActivityCount == 0) {
                    App.onLeaveApp(App.this, activity);
                }
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {

            }
        });
    }

    /**
     * Null is ignored, and so is adding a listener that is already registered.
     */
    public void registerAppStatusListener(AppListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unRegisterAppStatusListener(AppListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }
    /**
     * Runs on the thread that delivers the lifecycle callback; a listener that throws stops the
     * ones after it.
     */
    private void onAppToForeground() {
        for (AppListener listener : mListeners) {
            listener.onAppToForeground();
        }
    }

    private void onAppToBackground() {
        for (AppListener listener : mListeners) {
            listener.onAppToBackground();
        }
    }

    /**
     * The token expiry is checked on return to the foreground, and only for a logged-in account.
     */
    private void connect() {
        NeuAccount account = NeuAccount.instance();
        if (account.hasLogin()) {
            account.checkTokenHasExpired();
        }
    }

    private void leaveApp(Activity activity) {
        // The flag is set before dispatch, so listeners that call inBackground already see the new
        // state; back2App does the same.
        mIsRunInBackground = true;
        InitLog.log("leaveApp:%s", activity);
        onAppToBackground();
    }

    private void back2App(Activity activity) {
        mIsRunInBackground = false;
        InitLog.log("back2App:%s", activity);
        connect();

        onAppToForeground();
    }

    public static void onBackToForeground(App app, Activity activity) {
        app.back2App(activity);
    }

    public static void onLeaveApp(App app, Activity activity) {
        app.leaveApp(activity);
    }

    public static boolean isInBackground(App app) {
        return app.mIsRunInBackground;
    }

    public static int getForegroundActivityCount(App app) {
        return app.mForegroundActivityCount;
    }

    public static void setForegroundActivityCount(App app, int count) {
        app.mForegroundActivityCount = count;
    }

    public static void notifyFirstActivityCreate(App app) {
        app.onFirstActivityCreate();
    }

    public boolean inBackground() {
        return mIsRunInBackground;
    }

    public void setAppListener(IApp app) {
        mIApp = app;
        InitLog.log("setAppListener:%s", mIApp);
    }

    private void onFirstActivityCreate() {
        InitLog.log("onFirstActivityCreate:%s", mIApp);
        if (mIApp != null) {
            mIApp.onFirstActivityCreate();
        }
    }

    /**
     * Checks only that an Application was stored, not which process this is.
     */
    private void throwNoInitApp() {
        if (mApplicationContext == null) {
            throw new IllegalStateException("Sample SDK need init App first in application");
        }
    }
}
