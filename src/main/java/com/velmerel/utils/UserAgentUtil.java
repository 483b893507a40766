package com.velmerel.utils;

import ai.velmerel.sdk.utils.AppUtils;
import ai.velmerel.sdk.utils.Utilities;

import android.content.Context;
import android.os.Build;

/**
 * The User-Agent the app sends: app name and version, then the Android version and the device.
 */
public class UserAgentUtil {

    private static String userAgent;

    public static synchronized String getUserAgent() {
        if (userAgent == null) {
            String app = "app";
            String version = "";
            try {
                Context context = Utilities.getApplicationContext();
                if (context != null) {
                    app = context.getPackageName();
                    version = AppUtils.getAppVersion(context);
                }
            } catch (Exception e) {
                // no context yet: a generic agent
            }
            String agent = app + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + ")";
            // header values must stay printable ASCII
            userAgent = agent.replaceAll("[^\\x20-\\x7E]", "_");
        }
        return userAgent;
    }
}
