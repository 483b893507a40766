/*
 * Passes bind events for a service connection on to a ConnectionListener: onServiceConnected hands
 * over the IBinder, onServiceDisconnected calls unConnected, and binding-died and null-binding
 * events are only logged. unConnectionListener drops the listener, after which further events are
 * logged but not passed on.
 */
package app.cylania.floatwindow;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.cylania.utils.LogUtils;

public class SuspensionServiceConnection implements ServiceConnection {

    public ConnectionListener listener;

    public SuspensionServiceConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.i("SuspensionServiceConnection", "===onServiceConnected===name:" + name + "===binder:" + service);
        // The null check means events after unConnectionListener are ignored rather than throwing.
        if (listener != null) {
            listener.onConnected(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.i("SuspensionServiceConnection", "===onServiceDisconnected===name:" + name);
        if (listener != null) {
            // Called when the service process goes away; the system may reconnect later and call
            // onServiceConnected again.
            listener.unConnected();
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // The listener is not told about a dead binding, so it still sees the connection as up
        // until another event arrives.
        LogUtils.w("SuspensionServiceConnection", "===onBindingDied===name:" + name);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // Logged only; the listener never gets onConnected when the service returns no binder.
        LogUtils.w("SuspensionServiceConnection", "===onNullBinding===name:" + name);
    }

    public void unConnectionListener() {
        listener = null;
    }

    public interface ConnectionListener {
        void onConnected(IBinder binder);

        void unConnected();
    }
}
