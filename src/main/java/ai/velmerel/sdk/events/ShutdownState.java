package ai.velmerel.sdk.events;

import ai.velmerel.sdk.CommonConstants;

import android.content.Intent;

import java.util.WeakHashMap;

/**
 * A helper class to monitor the shutdown event.
 *
 */
public class ShutdownState {
    public static final ShutdownReceiver shutdownReceiver = new ShutdownReceiver();

    /**
     * Weak keys with null values. Trackers must stay referenced elsewhere, and every access locks
     * on this map.
     */
    public static final WeakHashMap shutdownTrackers = new WeakHashMap();

    /**
     * Fixed when the class loads.
     */
    public static final boolean debugEnabled = CommonConstants.IS_DEBUG;

    /**
     * Internal method to register android shutdown event listener.
     */
    public synchronized static void registerShutdownEvents() {
        EventSource.registerEventListener(
                shutdownReceiver, Intent.ACTION_SHUTDOWN);
    }

    /**
     * Register shutdown state listener.
     *
     * @param tracker the tracker to register.
     */
    public static void registerShutdownStateListener(final ShutdownStateTracker tracker) {
        synchronized (shutdownTrackers) {
            shutdownTrackers.put(tracker, null);
        }
    }

    /**
     * Unregister shutdown state listener.
     *
     * @param tracker the tracker to unregister.
     */
    public static void unregisterShutdownStateListener(final ShutdownStateTracker tracker) {
        synchronized (shutdownTrackers) {
            shutdownTrackers.remove(tracker);
        }
    }

    /**
     * onShutdown runs synchronously on the receiving thread while the tracker lock is held, so a
     * slow tracker delays the rest.
     */
    public static interface ShutdownStateTracker {
        void onShutdown();
    }
}
