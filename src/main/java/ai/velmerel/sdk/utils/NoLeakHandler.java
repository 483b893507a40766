/*
 * Handler base class that keeps its target only through a WeakReference and passes each message to
 * processMessage only while the target is still reachable and, when it is or belongs to an
 * activity, that activity is not finishing. The static block resolves the support-library Fragment
 * class and its getActivity method once per process; if that lookup fails, both stay null and
 * fragments are handled like any other object.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class NoLeakHandler<T> extends Handler {
    public static Class fragmentClass;
    public static Method getActivityMethod;
    public final WeakReference<T> activityRef;

    static {
        try {
            fragmentClass = Class.forName("android.support.v4.app.Fragment", false, Thread.currentThread().getContextClassLoader());
            getActivityMethod = fragmentClass.getDeclaredMethod("getActivity", new Class[0]);
        } catch (Exception exception) {
            NeuLog.wTag("NoLeakHandler", exception);
            fragmentClass = null;
            getActivityMethod = null;
        }
    }

    public NoLeakHandler(T object) {
        this.activityRef = new WeakReference<>(object);
    }

    @Override
    public void handleMessage(Message message) {
        Object obj = this.activityRef.get();
        if (obj != null) {
            Activity activity = null;
            // A fragment with no activity drops the message; if the reflective call throws,
            // activity stays null and the message is still delivered.
            if (fragmentClass != null && fragmentClass.isInstance(obj)) {
                try {
                    activity = (Activity) getActivityMethod.invoke(obj, new Object[0]);
                    if (activity == null) {
                        return;
                    }
                } catch (Exception e) {
                }
            } else if (obj instanceof Activity) {
                activity = (Activity) obj;
            }
            if (activity == null || !activity.isFinishing()) {
                processMessage((T) obj, message);
            }
        }
    }

    public abstract void processMessage(T obj, Message message);
}
