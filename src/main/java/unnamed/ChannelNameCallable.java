/*
 * Callable that keeps a context, a name and a notification channel, passes them to f.a when it is
 * called, and returns that result converted with String.valueOf.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.concurrent.Callable;

public final class ChannelNameCallable implements Callable {
    public final Context context;
    public final String name;
    public final NotificationChannel channel;

    @Override
    public final Object call() {
        return String.valueOf(com.xiaomi.push.service.f.a(this.context, this.name, this.channel));
    }

    public ChannelNameCallable(Context context, String str, NotificationChannel notificationChannel) {
        this.context = context;
        this.name = str;
        this.channel = notificationChannel;
    }
}
