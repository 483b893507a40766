// Stand-in for the Xiaomi MiPush SDK (vendor jar, on no registry): no Xiaomi push service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Without the Xiaomi service nothing is registered: no alias, topic or account. */
public final class MiPushClient {
    private MiPushClient() {
    }

    /** Registration asks the Xiaomi push service on the device, which is not here: no register id comes back. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Hours in which pushes are accepted, "start,end"; the whole day. */
    public static String getAcceptTime(Context context) {
        return "00:00,23:59";
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>();
    }
}
