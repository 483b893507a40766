/*
 * Static helpers over PackageManager and ActivityManager for the app's own package and for other
 * packages: version lookup, install and component checks, foreground detection, screen state, the
 * APK signing certificate and a build-time guess from the APK. Several methods share the static
 * packageManager, which initPackageManager fills lazily from Utilities.getApplicationContext() and
 * which those methods call before use. Version fields are reloaded on every getter call, while the
 * signing certificate and the formatted build time are kept in static fields after the first
 * success.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Class containing some static utility methods.
 */

public class PackageUtils {
    /**
     * Set by loadApkSigningCertificate only after a certificate parses, so a failed load is tried
     * again on the next call.
     */
    public static Certificate apkCertificate;
    public static String buildTime = null;
    public static PackageManager packageManager;
    /**
     * Stays -1 until loadVersionInfo succeeds.
     */
    public static int versionCode = -1;
    public static String versionName;

    public static void initPackageManager() {
        if (packageManager == null) {
            Context context = Utilities.getApplicationContext();
            packageManager = context.getPackageManager();
        }
    }

    /**
     * Any failure, including an unknown package name, is swallowed and leaves the previous
     * versionName and versionCode in place.
     */
    public static void loadVersionInfo() {
        initPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
    }

    /**
     * Uses the given context's PackageManager directly, not the cached static one.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        return context.getPackageManager().getInstalledPackages(flags);
    }

    public static String getPackageName() {
        Context context = Utilities.getApplicationContext();
        return context.getPackageName();
    }

    /**
     * Tries three sources in order and returns the first non-empty package name, or "" when all
     * fail: this process's own activity records, then the foreground entry of the running process
     * list, then a process whose pkgList holds exactly one package.
     */
    public static String getTopPackageName() {
        Context context = Utilities.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        String top = "";
        if (am == null) {
            return "";
        }
        if (!TextUtils.isEmpty("")) {
            return "";
        }
        // Look up the first non-paused activity record of this process through ActivityThread.
        Activity topActivity = null;
        // Any reflection failure here, such as a renamed field, is swallowed and leaves
        // topActivity null, so the next source is tried.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object activityThreadObj = activityThread.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThread.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap) activitiesField.get(activityThreadObj);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    topActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (topActivity != null) {
            top = topActivity.getPackageName();
        }
        if (!TextUtils.isEmpty(top)) {
            return top;
        }
        // Second source: the first process with foreground importance whose processState field,
        // read reflectively, equals 2.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return top;
        }
        Field processStateField = null;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
        }
        ActivityManager.RunningAppProcessInfo foregroundProc = null;
        for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
            if (proc == null || proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            Integer processState;
            try {
                // When the field lookup above failed, processStateField is null and this throws;
                // the exception is logged and the process is skipped.
                processState = processStateField.getInt(proc);
            } catch (Exception e) {
                NeuLog.wTag("PackageUtils", e);
                processState = null;
            }
            if (processState != null && processState.intValue() == 2) {
                foregroundProc = proc;
                break;
            }
        }
        if (foregroundProc != null) {
            top = foregroundProc.processName;
        }
        if (!TextUtils.isEmpty(top)) {
            return top;
        }
        // Last source: the first process that has an importanceReasonComponent and exactly one
        // package in pkgList; a process hosting several packages is passed over.
        for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
            if (proc != null && proc.importanceReasonComponent != null) {
                String[] pkgList = proc.pkgList;
                if (pkgList != null && pkgList.length == 1) {
                    return pkgList[0];
                }
            }
        }
        return top;
    }

    /**
     * Reloads from PackageManager on every call rather than reusing the field; after a failed load
     * the value returned is the last one loaded, or -1.
     */
    public static int getVersionCode() {
        loadVersionInfo();
        return versionCode;
    }

    public static String getVersionName() {
        loadVersionInfo();
        return versionName;
    }

    /**
     * The formatted time is kept after the first call, so later calls do not reread the APK.
     */
    public static String guessBuildTime() {
        if (buildTime == null) {
            buildTime = TimeUtils.getTimeString(guessBuildTime(getPackageName()));
        }
        return buildTime;
    }

    public static boolean installPackage(Context context, String filePath) {
        return installPackage(context, filePath, null);
    }

    /**
     * An explicit component intent matches only that activity, so a non-empty result means the
     * package declares it.
     */
    public static boolean isActivityInstalled(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        return context.getPackageManager().queryIntentActivities(intent, 128).size() > 0;
    }

    public static boolean isComponentTaskTop(Context context, String packageName, String className) {
        return isComponentTaskTop(context, new ComponentName(packageName, className));
    }

    /**
     * True when the keyguard restricts input or the screen is not interactive; a missing
     * PowerManager is treated as screen off.
     */
    public static boolean isLockedOrScreenOff() {
        Context context = Utilities.getApplicationContext();
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService("power");
        boolean bScreenOn = pm != null && pm.isInteractive();
        return !bScreenOn;
    }

    /**
     * Looks only at the most recent task from getRunningTasks(1) and compares the package of its
     * top activity; a null context, an empty name or missing task info all give false.
     */
    public static boolean isPackageTaskTop(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks == null || runningTasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo info = runningTasks.get(0);
        if (info == null) {
            return false;
        }
        if (info.topActivity == null) {
            return false;
        }
        return packageName.equals(info.topActivity.getPackageName());
    }

    /**
     * Any Throwable, including the not-found exception for an absent package, is reported as not
     * installed.
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * With a null packageName the action is resolved against all apps, so the result then means
     * any app handles it; a query failure gives false.
     */
    public static boolean isPkgInstalledByAction(Context context, String packageName, String action) {
        boolean installed = false;
        try {
            Intent intent = new Intent(action);
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                installed = true;
            }
            return installed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when at least one activity resolves the given intent; query errors give false.
     */
    public static boolean isPkgInstalledByIntent(Context context, Intent intent) {
        boolean installed = false;
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                installed = true;
            }
            return installed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like isActivityInstalled, but resolves the component among broadcast receivers.
     */
    public static boolean isReceiverInstalled(Context context, String packageName, String receiverName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, receiverName));
        return context.getPackageManager().queryBroadcastReceivers(intent, 128).size() > 0;
    }

    /**
     * Checks whether this app's own package owns the top activity of the most recent task.
     */
    public static boolean isTaskTopPackage() {
        Context app = Utilities.getApplicationContext();
        return isPackageTaskTop(app, app.getPackageName());
    }

    /**
     * Takes only the first entry of the signing signatures and parses it as an X.509 certificate;
     * missing package info, an empty signatures array or a parse failure returns null without
     * caching.
     */
    public static Certificate loadApkSigningCertificate() {
        if (apkCertificate != null) {
            return apkCertificate;
        }
        Context ctx = Utilities.getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        Signature signature;
        try {
            signature = pm.getPackageInfo(ctx.getPackageName(), 64).signatures[0];
        } catch (Exception e2) {
            return null;
        }
        if (signature == null) {
            return null;
        }
        Certificate cert = null;
        try {
            cert = CertificateFactory.getInstance("x509").generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        } catch (CertificateException e) {
            NeuLog.wTag("PackageUtils", "error load apk certificate %s ", e);
        }
        if (cert == null) {
            NeuLog.iTag("PackageUtils", "unable to load certificate");
            return null;
        }
        apkCertificate = cert;
        return apkCertificate;
    }

    /**
     * Hands the file to a VIEW intent with the APK MIME type; true means the installer activity
     * was started, not that installation finished. A missing file or a failed start returns false.
     */
    public static boolean installPackage(Context context, String filePath, String installerPackage) {
        try {
            Intent goInstall = new Intent("android.intent.action.VIEW");
            File dest = new File(filePath);
            if (dest.exists()) {
                goInstall.setDataAndType(Uri.fromFile(dest), "application/vnd.android.package-archive");
                if (installerPackage != null) {
                    goInstall.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", installerPackage);
                }
                // Needed because context may be a non-Activity context, which cannot start an
                // activity outside a new task.
                goInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goInstall);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches both the package and the short class name of the top activity in the most recent
     * task; for example ComponentName("com.a", "com.a.Main") has short name ".Main".
     */
    public static boolean isComponentTaskTop(Context context, ComponentName compName) {
        if (compName == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo;
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }
        taskInfo = runningTaskInfos.get(0);
        if (taskInfo == null) {
            return false;
        }
        if (taskInfo.topActivity == null) {
            return false;
        }
        if (!taskInfo.topActivity.getPackageName().equals(compName.getPackageName())) {
            return false;
        }
        return taskInfo.topActivity.getShortClassName().equals(compName.getShortClassName());
    }

    /**
     * Returns -1 when the package cannot be looked up, the same as the unset value of the
     * versionCode field.
     */
    public static int getVersionCode(String packagename) {
        initPackageManager();
        try {
            return packageManager.getPackageInfo(packagename, 8192).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns "" rather than null when the lookup fails.
     */
    public static String getVersionName(String packagename) {
        initPackageManager();
        try {
            return packageManager.getPackageInfo(packagename, 8192).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isLegacyDevice() {
        return false;
    }


    /**
     * Uses the modification time stored for the classes.dex entry inside the APK at sourceDir, in
     * milliseconds since the epoch; an unknown package, an unreadable archive or a missing entry
     * all give -1.
     */
    public static long guessBuildTime(String packagename) {
        initPackageManager();
        ZipFile zf = null;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packagename, 0);
            zf = new ZipFile(ai.sourceDir);
            long dateTime = zf.getEntry("classes.dex").getTime();
            zf.close();
            try {
                zf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dateTime;
        } catch (Exception e) {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return -1;
        } catch (Throwable th) {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
    }
}
