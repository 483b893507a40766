/*
 * Connects the Umeng push and analytics SDKs to the app and ties the device to a user id. preInit
 * only pre-initialises the SDK with the app key and channel. init configures the SDK once per
 * process, installs the message and click handlers, and registers the device with Umeng and with
 * the Xiaomi and OPPO vendor channels. setAlias and deleteAlias tag the device with the user id
 * under a type that depends on whether the production environment is active. The remaining helpers
 * pass sign-in, sign-off and process-kill events to the analytics agent and pull numbers out of
 * key=value text.
 */
package app.cylania.umeng_push;

import android.content.Context;

import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.LogUtils;

import com.heytap.mcssdk.PushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MultiFactory;
import unnamed.NotificationClickHandler;
import unnamed.PushMessageHandler;
import unnamed.PushRegisterCallback;

/**
 * Description: 友盟推送帮助类
 */
public class PushHelper {
    /**
     * init push info
     */
    public static Boolean initialized = false;

    /**
     * uid is used only by the registration callback; it is not turned into an alias here.
     */
    public static void init(Context context, long uid) {
        if (initialized) {
            return;
        }

        // The flag is set before any SDK call, so if a call below throws, later calls still return
        // early and no second attempt is made.
        initialized = true;
        // Does the full SDK init with the same app key and channel that preInit uses, plus the
        // message secret; it runs before the agent is fetched and configured.
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        // mPushAgent and push both come from getInstance with the same context; the handlers are
        // set through push, and registration goes through mPushAgent.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        PushAgent push = PushAgent.getInstance(context);
        push.setDisplayNotificationNumber(0);
        push.setMessageHandler(new PushMessageHandler());
        push.setNotificationClickHandler(new NotificationClickHandler());

        // Umeng registration reports its outcome to PushRegisterCallback, which is given the
        // context and the uid.
        mPushAgent.register(new PushRegisterCallback(context, uid));
        // The vendor channels (Xiaomi, OPPO) with their keys.
        MiPushClient.registerPush(context, PushConstants.MI_ID, PushConstants.MI_KEY);
        PushService.getInstance().register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET, null);
    }

    /**
     * Only pre-initialises the SDK with the key. The SDK init and registration happen in init.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public static void deleteAlias(Context context, long uid) {
        // Uses the current environment's isOnline to choose between the uid_prod and uid_test
        // alias types.
        deleteAlias(context, uid, NeukoEnvironment.instance().isOnline());
    }

    /**
     * Returns the digits after the first match of key followed by "=" in bodyStr, or -1 when
     * nothing matches. Example: key "count" and body "a=1&count=42" give 42. Nothing is required
     * in front of key, so "subcount=7" also matches "count". key is read as a regex, so a "." in
     * it matches any character. A run of digits beyond the int range makes parseInt throw
     * NumberFormatException.
     */
    public static int getIntValue(String key, String bodyStr) {
        String pattern = key + "=(\\d+)";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(bodyStr);
        int result = -1;
        if (matcher.find()) {
            String numberStr = matcher.group(1);
            if (numberStr != null) {
                return Integer.parseInt(numberStr);
            }
        }
        return result;
    }

    /**
     * Passes content to the analytics agent as the sign-in provider and uid as the user id;
     * context is not used.
     */
    static public void LoginType(Context context, String content, String uid) {
        MobclickAgent.onProfileSignIn(content, uid);
    }

    static public void Logout() {
        MobclickAgent.onProfileSignOff();
    }


    // 关闭统计
    static public void killProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Deletes the alias for this uid first and then sets it again under uid_prod or uid_test,
     * depending on the environment.
     */
    public static void setAlias(Context context, long uid) {
        deleteAlias(context, uid);

        LogUtils.i("PushHelper", "setAlias() uid = " + uid);
        String type = NeukoEnvironment.instance().isOnline() ? "uid_prod" : "uid_test";
        PushAgent.getInstance(context)
                .setAlias(String.valueOf(uid), type, new MultiFactory(21));
    }

    /**
     * isOnline chooses the alias type: true gives uid_prod and false gives uid_test. The uid is
     * sent as its decimal string.
     */
    public static void deleteAlias(Context context, long uid, boolean isOnline) {
        LogUtils.i("PushHelper", "deleteAlias() uid = " + uid);
        String type = isOnline ? "uid_prod" : "uid_test";
        PushAgent.getInstance(context)
                .deleteAlias(String.valueOf(uid), type, new MultiFactory(20));
    }
}
