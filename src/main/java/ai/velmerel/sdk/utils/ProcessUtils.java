/*
 * Works out the name of the running process and builds checks and labels on it. Once Utilities
 * reports it is initialised, getProcessName() uses the cached sMyProcessName or looks this pid up
 * through ActivityManager. Before that, it reads /proc/<pid>/cmdline, and on API 28 and later it
 * finally falls back to Application.getProcessName(). The main-process check, the ':'-free name
 * and the four-character tag are all derived from that result.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.hash.HashUtils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

@Keep
public class ProcessUtils {
    private static String processName = null;
    static String sMyProcessName = null;
    static String sMyProcessTag;

    /**
     * Throws IllegalStateException unless the name equals Utilities.sMainProcessName, so an
     * "unknown" name fails too.
     */
    public static void ensureMainProcess() {
        if (!isMainProcess()) throw new IllegalStateException("ensureMainProcess: process environment check failed");
    }

    /**
     * Tries ActivityThread.currentApplication() by reflection, then
     * AppGlobals.getInitialApplication(); each failure is printed, and null comes back if both
     * fail.
     */
    private static Application getApplication() {
        Application app = null;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return app;
    }

    /**
     * A pid match is stored in sMyProcessName so later calls skip ActivityManager. A null list or
     * no match returns "unknown" without caching, so the next call tries again.
     */
    public static String getProcessName(Context context) {
        if (sMyProcessName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return "unknown";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    sMyProcessName = appProcess.processName;
                    return sMyProcessName;
                }
            }
        }
        if (sMyProcessName != null) {
            return sMyProcessName;
        }
        return "unknown";
    }

    /**
     * Takes the first four characters of HashUtils.getStringMD5 of the name, once only: the tag
     * stays fixed to whatever name the first call saw.
     */
    public static String getProcessTag() {
        if (sMyProcessTag == null) {
            sMyProcessTag = HashUtils.getStringMD5(getProcessName()).substring(0, 4);
        }
        return sMyProcessTag;
    }

    /**
     * Swaps ':' for '-', so "com.app:push" gives "com.app-push".
     */
    public static String getSafeProcessName() {
        String processName = getProcessName();
        return processName.replace(':', '-');
    }

    public static boolean isMainProcess() {
        return getProcessName().equals(Utilities.sMainProcessName);
    }

    public static void killSelf() {
        NeuLog.dTag("ProcessUtils", "############################# Good bye, world ... %s", new Exception());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getProcessName() {
        // After init, /proc is never read here. The /proc result below is not stored in
        // sMyProcessName.
        if (Utilities.hasInit()) {
            String s = sMyProcessName;
            if (s != null) {
                return s;
            }
            Context context = Utilities.getApplicationContext();
            if (context == null) {
                return "unknown";
            } else {
                return getProcessName(context);
            }
        }

        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments. trim() removes every char up to U+0020, so
            // "com.app:push\0" gives "com.app:push". An empty file makes readLine return null, and
            // the exception falls through to the fallback.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Where /proc has no entry for this pid, the platform's own record of the process name is used.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? android.app.Application.getProcessName() : null;
    }

    /**
     * The name of process pid: this process's name for its own pid, otherwise read from
     * /proc/<pid>/cmdline (null when it cannot be read).
     */
    public static String getProcessName(int pid) {
        if (pid == android.os.Process.myPid()) {
            return getProcessName();
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
