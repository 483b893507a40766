/*
 * Handles battery and power intents: a battery-changed intent updates the shared PowerState
 * fields, and every intent, whatever its action, then queues a PowerStateDispatcher on the pool
 * for each registered tracker.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.thread.ThreadPool;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Set;

/**
 * The type Power state receiver.
 */
public final class PowerStateReceiver implements EventSource.IntentListener {

    @Override
    public final void onIntentArrival(Intent intent) {
        final String action = intent.getAction();

        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // no state to update, trackers are notified below

        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // no state to update, trackers are notified below

        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            PowerState.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level 45 with scale 50 gives 90.0; a scale of 0 falls back to 100, giving 45.0;
            // missing extras give 0 over 100, which is 0%.
            PowerState.batteryPercent = ((float) (level) * 100f) / ((scale != 0) ? scale: 100);
            PowerState.batteryStatus = intent.getIntExtra(
                    BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            int voltage = intent.getIntExtra(
                    BatteryManager.EXTRA_VOLTAGE, -1);
            int temperature = intent.getIntExtra(
                    BatteryManager.EXTRA_TEMPERATURE, 0);

        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            // no state to update, trackers are notified below

        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            // no state to update, trackers are notified below
        }

        // Dispatchers read the PowerState fields when they run, not now, so a tracker may see
        // values from a later intent. The map lock holds off registration while queuing.
        synchronized (PowerState.powerStateTrackers) {
            Set<PowerState.PowerStateTracker> trackers = PowerState.powerStateTrackers.keySet();
            for (PowerState.PowerStateTracker tracker : trackers) {
                if (tracker != null) {
                    ThreadPool.runOnPool(new PowerStateDispatcher(tracker));
                }
            }
        }
    }
}
