/*
 * One shared main-looper scheduler, created when this class loads, posting non-asynchronous
 * messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadSchedulerHolder {
    public static final HandlerScheduler2 mainScheduler = new HandlerScheduler2(new Handler(Looper.getMainLooper()), false);
}
