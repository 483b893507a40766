package unnamed;

import android.app.Service;
import android.os.Build;

/**
 * Takes a service out of the foreground (API 24+) and removes its notification.
 */
public final class ForegroundStopCompat {
    private ForegroundStopCompat() {
    }

    public static void stopForeground(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            service.stopForeground(true);
        }
    }
}
