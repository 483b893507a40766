package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;

import app.cylania.utils.NotificationUtil;

/**
 * Starts a service in the foreground (API 29+) as a microphone service, with the notification id
 * 1102 that CommonService uses for its recording notification.
 */
public final class ForegroundStartCompat {
    private ForegroundStartCompat() {
    }

    public static void startForeground(Service service, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NotificationUtil.NOTIFY_AUDIO_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            service.startForeground(NotificationUtil.NOTIFY_AUDIO_ID, notification);
        }
    }
}
