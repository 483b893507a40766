package ai.velmerel.sdk.events;

import android.content.Intent;

import java.util.WeakHashMap;

/**
 * A helper class to access to battery state and power plug state.
 *
 */
public class PowerState {
    public static final PowerStateReceiver powerStateReceiver = new PowerStateReceiver();

    /**
     * Weak keys with null values, so trackers must be kept referenced elsewhere. Lock on this map
     * for every access.
     */
    public static final WeakHashMap powerStateTrackers = new WeakHashMap();

    /**
     * Written only on ACTION_BATTERY_CHANGED and read without locking. batteryPercent stays 100
     * until the first such intent.
     */
    public static int plugged = 0;
    public static int batteryStatus = 0;
    public static float batteryPercent = 100f;

    /**
     * Internal method to register android power change event listener.
     */
    public synchronized static void registerPowerEvents() {
        // Every one of these actions notifies all trackers, even those that update no field.
        EventSource.registerEventListener(
                powerStateReceiver, Intent.ACTION_BATTERY_CHANGED);
        EventSource.registerEventListener(
                powerStateReceiver, Intent.ACTION_BATTERY_LOW);
        EventSource.registerEventListener(
                powerStateReceiver, Intent.ACTION_BATTERY_OKAY);
        EventSource.registerEventListener(
                powerStateReceiver, Intent.ACTION_POWER_CONNECTED);
        EventSource.registerEventListener(
                powerStateReceiver, Intent.ACTION_POWER_DISCONNECTED);
    }

    /**
     * Gets the battery percent value.
     *
     * @return the battery percent in float value.
     */
    public static float getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * Register power state listener.
     *
     * @param tracker the tracker to register.
     */
    public static void registerPowerStateListener(final PowerStateTracker tracker) {
        synchronized (powerStateTrackers) {
            powerStateTrackers.put(tracker, null);
        }
    }

    /**
     * Unregister power state listener.
     *
     * @param tracker the tracker to unregister.
     */
    public static void unregisterPowerStateListener(final PowerStateTracker tracker) {
        synchronized (powerStateTrackers) {
            powerStateTrackers.remove(tracker);
        }
    }

    public static interface PowerStateTracker {
        /**
         * battery is a percentage, e.g. 45.0.
         */
        void onPowerStateChange(int plugged, int status, float battery);
    }
}
