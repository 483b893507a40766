package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import app.cylania.utils.NotificationUtil;

/**
 * NotificationChannel and channel IDs on Notification.Builder need Android 8.0 (API 26) or later.
 */
public abstract class NotificationChannelHelper {
    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static NotificationChannel createGroupSummaryChannel(String str) {
        // The argument becomes the channel ID.
        return new NotificationChannel(str, "group_summary", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static NotificationChannel getVivoPushChannel(NotificationManager notificationManager) {
        // Returns null if no channel with this ID exists.
        return notificationManager.getNotificationChannel("vivo_push_channel");
    }

    public static NotificationChannel createHeytapChannel(String str) {
        // Fixed channel ID; the argument is only the user-visible name.
        return new NotificationChannel("Heytap PUSH", str, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createHwPushChannel(String str) {
        return new NotificationChannel("HwPushChannelID", str, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void prepare() {
    }

    /**
     * The argument order differs from the constructor: name, importance, then ID.
     */
    public static NotificationChannel createChannel(CharSequence charSequence, int i, String str) {
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * The app's own channel: NotificationUtil's builders post on "channel_id".
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel("channel_id", NotificationUtil.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel notificationChannel) {
        notificationChannel.setDescription(NotificationUtil.CHANNEL_DESCRIPTION);
    }

    public static void applyChannel(Notification.Builder builder) {
        builder.setChannelId("channel_id");
    }

    public static void disableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(false);
    }

    public static void setGroupAlert(Notification.Builder builder, int i) {
        builder.setGroupAlertBehavior(i);
    }

    public static void setHwChannelId(Notification.Builder builder) {
        // Must match the ID used in createHwPushChannel.
        builder.setChannelId("HwPushChannelID");
    }

    public static Notification.Builder createBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }
}
