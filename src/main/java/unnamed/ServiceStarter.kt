package unnamed

import android.content.Context
import android.content.Intent

/**
 * Starts a service that goes to the foreground (Android 8 and later need startForegroundService).
 */
object ServiceStarter {
    @JvmStatic
    fun start(context: Context, intent: Intent?) {
        if (intent != null) {
            context.startForegroundService(intent)
        }
    }
}
