/*
 * Reads the installed app's version name and code from PackageManager and compares the code with
 * thresholds to decide whether an update is due. It then opens the store page or installs a
 * downloaded APK through a view intent. A failed lookup yields an empty name or code 0, and code 0
 * counts as due against any positive threshold.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.cylania.ConstantUtils;
import app.cylania.base.AppContext;

import java.io.File;

/** Description 升级工具类 */
public class UpdateUtils {

    /**
     * 获取版本名称
     */
    public static String getVersionCode(Context context) {
        // Returns the version name, not the numeric code; it stays empty if the package lookup
        // fails.
        String versionCode = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("UpdateUtils", "===getVersionCode===error:" + ExceptionUtils.getStackTrace(e));
        }
        return versionCode;
    }

    /**
     * 安装 APK
     */
    public static void installApk(Activity activity, File apkFile) {
        // A missing file returns silently and starts no intent.
        if (!apkFile.exists()) {
            return;
        }

        // modify file permission
        LogUtils.i("UpdateUtils", "===installApk===" + activity + "===apkFile:" + apkFile.getAbsolutePath());
        try {
            // Makes the file readable and executable by every user but writable only by its owner,
            // so an installer given a plain file uri can read it.
            apkFile.setExecutable(true, false);
            apkFile.setReadable(true, false);
            apkFile.setWritable(true, true);
        } catch (Exception e) {
            LogUtils.e("UpdateUtils", "installApk fail " + e.getMessage());
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // On newer releases a FileProvider content uri with read permission granted is used
        // instead of a file uri. ConstantUtils.FileProviderUrl must match the app's declared
        // provider authority, or getUriForFile throws.
        if (PhoneAndroidVersion.isGreaterSeven()) {
            uri = FileProvider.getUriForFile(activity, ConstantUtils.FileProviderUrl, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        LogUtils.i("UpdateUtils", "===installApk===uri:" + uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        // Every activity is closed right after the installer starts, so the caller's activity
        // should not be used once this returns.
        activity.startActivity(intent);
        // 退出前关闭所有的Activity
        ActivityManager.instance().finishAllActivity();
    }

    public static boolean updateApp(int targetVersion) {
        // Example: installed code 12 with target 15 returns true, and with target 12 returns
        // false; the version name is only logged.
        int versionCode = getVersionCode();
        String versionName = UpdateUtils.getVersionCode(AppContext.getAppContext());
        LogUtils.i("UpdateUtils", "versionCode:" + versionCode + ",targetVersion:" + targetVersion + ",versionName:" + versionName);
        return versionCode < targetVersion;
    }

    public static boolean updateApp(int targetVersion, int minVersion) {
        LogUtils.i("UpdateUtils", "targetV:" + targetVersion + " minVersion:" + minVersion);
        // Only minVersion decides: code 12 with min 10 returns false even when the target is 20,
        // and targetVersion is only logged.
        int versionCode = getVersionCode();
        return versionCode < minVersion;
    }

    /**
     * The page the new version is fetched from: the app's store page. The versions are only
     * logged; the same page serves a forced and an optional update.
     */
    public static String getDownloadUrl(int targetVersion, int minVersion) {
        LogUtils.i("UpdateUtils", "getDownloadUrl targetV:" + targetVersion + " minVersion:" + minVersion);
        return "market://details?id=" + AndroidApiAdapter.getContext().getPackageName();
    }

    /**
     * Opens url in the app that handles it (the store for a market url, else the browser).
     */
    public static void gotoDownload(Activity activity, String url) {
        // A url that no installed app can open makes startActivity throw, and that is logged
        // rather than rethrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("UpdateUtils", "===gotoDownload===error:" + e.getMessage());
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            Context context = AndroidApiAdapter.getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;

            info = manager.getPackageInfo(context.getPackageName(), 0);
            // Reads the integer versionCode field, which getVersionCode(Context) does not use.
            versionCode = info.versionCode;

        } catch (Exception e) {
            LogUtils.e("UpdateUtils", "===getVersionCode===error:" + e.getMessage());
        }
        return versionCode;
    }
}
