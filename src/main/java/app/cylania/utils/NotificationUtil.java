/*
 * Posts and removes a notification that opens VideoAroundClassActivity, builds a microphone
 * notification for a caller to post, opens the app's settings page, and checks whether
 * notifications are allowed. Before using the builder channel id "channel_id", both builder
 * methods register a channel through NotificationChannelHelper from Android O on.
 * createNotification posts under NOTIFY_ID, the id that the one-argument cancelNotification
 * removes. The microphone notification, by contrast, is returned without being posted.
 * isNotifyEnabled chooses its check by platform level.
 */
package app.cylania.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.cylania.R;
import app.cylania.videoclass.activity.VideoAroundClassActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.NotificationChannelHelper;

public class NotificationUtil {
    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_DESCRIPTION = "channel_description";
    /**
     * createNotification posts under NOTIFY_ID, and cancelNotification(Context) removes it. Other
     * ids, such as NOTIFY_AUDIO_ID, go through the two-argument overload.
     */
    public static final int NOTIFY_ID = 1101;
    public static final int NOTIFY_AUDIO_ID = 1102;

    /**
     * 创建通知
     */
    public static void createNotification(Context context) {
        // From O on, a notification posted to an unregistered channel is not shown, so the channel
        // is registered before building. createNotificationChannel repeats this level check
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        Intent intent = new Intent(context, VideoAroundClassActivity.class);
        // The tap opens VideoAroundClassActivity. FLAG_IMMUTABLE stops the receiving side from
        // altering the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.attending_class))
                .setContentText(context.getString(R.string.using_mic))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the shown notification instead of adding a
        // second one.
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 创建通知渠道
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createChannel();
            NotificationChannelHelper.configureChannel(channel);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering a channel whose id already exists does not recreate it, so this can run
            // before every notification.
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 清除消息
     */
    public static void clearAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only the one under NOTIFY_ID.
        notificationManager.cancelAll();
    }

    //setting中跳转通知页面
    public static void goSetIntent(Context activity){
        Intent intent = new Intent();
        // From O on, the app details page is opened with the package given as a package: URI.
        // Below O, the notification settings action is used, with the package name and uid passed
        // as extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. It is
            // added only in this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }

    /**
     * The two branches fail differently. From O on, a reflection failure falls back to the public
     * NotificationManager check; below O, it leaves the result false.
     */
    public static boolean isNotifyEnabled(Context context) {
        boolean ischeak = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApplicationInfo ai = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = ai.uid;

            try {
                Object service = context.getSystemService("notification");
                // getService is a hidden method that returns the internal notification manager
                // proxy, so it can only be reached by reflection with access forced on.
                Method method = service.getClass().getDeclaredMethod("getService");
                method.setAccessible(true);
                Object iNotificationManager = method.invoke(service);
                // The hidden per-package query takes both the package name and the uid read above.
                method = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                method.setAccessible(true);
                ischeak = (boolean) method.invoke(iNotificationManager, pkg, uid);
            } catch (Exception e) {
                ischeak = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
            }
            return ischeak;
        } else {
            ischeak = false;
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo ai = context.getApplicationInfo();

            String pkg = context.getApplicationContext().getPackageName();
            int uid = ai.uid;

            try {
                // Looking the class up by its own name yields AppOpsManager.class, used for the
                // reflective lookups below.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());

                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is a static int field, so the argument passed to get is
                // ignored.
                int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
                int mode = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, such as ignored or
                // errored, counts as disabled.
                if (mode == 0) {
                    ischeak = true;
                }else{
                    ischeak = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ischeak;
        }
    }


    /**
     * 清除通知
     */
    public static void cancelNotification(Context context) {
        // getSystemService(Class) exists from API 23 on.
        NotificationManager manager = (NotificationManager) context.getSystemService(NotificationManager.class);
        manager.cancel(NOTIFY_ID);
    }

    /**
     * 清除通知
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Cancelling an id that is not showing has no effect.
        manager.cancel(notifyId);
    }

    /**
     * 创建用户麦克风通知
     */
    public static Notification createAudioMicNotification(Context context) {
        createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.task_use_mic_tip))
                .setContentText(context.getString(R.string.using_mic))
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below O, ongoing stops the user from swiping the notification away. From O on, this
            // flag is left unset.
            builder.setOngoing(true);
        }
        // From S on, the compat notification is turned back into a platform builder so
        // FOREGROUND_SERVICE_IMMEDIATE can be set. The system then shows it at once rather than
        // deferring a foreground-service notification. Below S, the compat build is returned as it
        // is.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Notification.Builder.recoverBuilder(context, builder.build()).setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE).build()
                : builder.build();
    }
}
