/*
 * Static helpers for Android notification channels and builders. They create channels with fixed
 * or given IDs, turn lights and vibration on or off, set a description, and point a
 * Notification.Builder at a channel ID. The IDs "channel_id" and "HwPushChannelID" each appear in
 * both a channel factory and a builder setter, so the two strings must stay equal for a built
 * notification to land on its channel. NotificationChannel and the Builder(Context, String)
 * constructor exist only from API level 26 on, so callers must check the SDK level first.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import app.cylania.utils.NotificationUtil;

public abstract class NotificationChannelHelper {
    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static NotificationChannel createGroupSummaryChannel(String channelId) {
        // The argument becomes the channel ID.
        return new NotificationChannel(channelId, "group_summary", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    /**
     * Returns null when no channel with this ID has been created.
     */
    public static NotificationChannel getVivoPushChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("vivo_push_channel");
    }

    public static NotificationChannel createHeytapChannel(String name) {
        return new NotificationChannel("Heytap PUSH", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createHwPushChannel(String name) {
        return new NotificationChannel("HwPushChannelID", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void prepare() {
    }

    /**
     * The ID comes last here, unlike in the NotificationChannel constructor it calls.
     */
    public static NotificationChannel createChannel(CharSequence name, int importance, String channelId) {
        return new NotificationChannel(channelId, name, importance);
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

    public static void setGroupAlert(Notification.Builder builder, int groupAlertBehavior) {
        // Expects one of the Notification.GROUP_ALERT_ constants.
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }

    public static void setHwChannelId(Notification.Builder builder) {
        builder.setChannelId("HwPushChannelID");
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
