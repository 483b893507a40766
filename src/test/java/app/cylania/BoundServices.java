package app.cylania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.INotificationManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import app.cylania.course.util.CompareTimeUtils;
import app.cylania.utils.FastDoubleClickUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Robolectric binds no service by itself: each service the manifest declares (the app's and the
 * libraries', e.g. Room's invalidation service) is created here and answers binds, as on a device.
 */
public final class BoundServices {
    private BoundServices() {}

    /**
     * The host as a device gives it, set up before each test's Application is created (a Robolectric
     * plugin, listed in META-INF/services): a bind made in the Application's onCreate is answered by
     * the declared service itself, created on the main looper (Robolectric's real bound services),
     * storage has a phone's size with plenty free (128 GB, 64 GB free), whatever this machine's disk, and the notification service
     * answers whether this app's notifications are on as NotificationManager does (Robolectric's binder says off;
     * a device asked either way gives one answer: on where the user allowed them, off after
     * ShadowNotificationManager.setNotificationsEnabled(false)).
     * A thread that an earlier test's app started (the push SDK's) lives on into this test; its binds wait until this
     * test's Application is set: made while that Application is created, such a bind would hold the binds' lock while it
     * waits for the Application, and the Application's own bind in its onCreate would wait for the lock.
     */
    public static final class Host implements TestEnvironmentLifecyclePlugin {
        @Override
        @SuppressWarnings("unchecked")
        public void onSetupApplicationState() {
            Set<Thread> earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
            earlier.remove(Thread.currentThread());
            if (!(System.getProperties() instanceof Consumer)) {
                System.setProperties(new BindsAfterStart(System.getProperties()));
            }
            // A JDK type, as each Robolectric sandbox has its own copy of this class.
            ((Consumer<Predicate<Thread>>) System.getProperties())
                    .accept(thread -> earlier.contains(thread) && RuntimeEnvironment.application == null);
            System.setProperty("robolectric.bindRealServices", "true");
            ShadowStatFs.registerStats("/", blocks(128L << 30), blocks(64L << 30), blocks(64L << 30));
            ShadowServiceManager.addBinderService(Context.NOTIFICATION_SERVICE, INotificationManager.class,
                    ReflectionHelpers.createDelegatingProxy(INotificationManager.class, new Notifications()));
        }

        public static final class Notifications {
            public boolean areNotificationsEnabledForPackage(String pkg, int uid) {
                return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).areNotificationsEnabled();
            }

            public IBinder asBinder() {
                return ServiceManager.getService(Context.NOTIFICATION_SERVICE);
            }
        }

        private static int blocks(long bytes) {
            return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
        }
    }

    /** The system properties, where Robolectric reads whether to bind real services: a thread told to wait reads it late. */
    private static final class BindsAfterStart extends Properties implements Consumer<Predicate<Thread>> {
        private volatile Predicate<Thread> waits = thread -> false;

        BindsAfterStart(Properties properties) {
            super(properties);
        }

        @Override
        public void accept(Predicate<Thread> waits) {
            this.waits = waits;
        }

        @Override
        public String getProperty(String key) {
            while (key.equals("robolectric.bindRealServices") && waits.test(Thread.currentThread())) {
                LockSupport.parkNanos(1_000_000);
            }
            return super.getProperty(key);
        }
    }

    public static void bindAll(Application app) throws Exception {
        // A test starts as a fresh process would: the app's process-wide double-tap guards start cleared.
        FastDoubleClickUtils.INSTANCE.clearTime();
        CompareTimeUtils.lastClickTime = 0;
        // The binds the Application made in its onCreate are answered first, by the services themselves (Host).
        shadowOf(Looper.getMainLooper()).idle();
        // As on a device, unbinding does not call the connection's onServiceDisconnected (Robolectric's default does; the
        // push SDK's connection unbinds again from there, which loops).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // A bind that names no declared service's component (the push SDK binds by action) gets a named, empty answer
        // rather than Robolectric's null component name.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services) {
            ComponentName component = new ComponentName(app.getPackageName(), info.name);
            Intent intent = new Intent().setComponent(component);
            try {
                Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent)
                        .create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
            } catch (Throwable e) {
                System.out.println("Service not created: " + info.name + ": " + e);
            }
        }
    }
}
