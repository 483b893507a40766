package ai.velmerel.sdk.events;

/**
 * The type Power state dispatcher.
 */
public final class PowerStateDispatcher implements Runnable {

    /**
     * The Tracker.
     */
    public final PowerState.PowerStateTracker tracker;

    /**
     * Instantiates a new Power state dispatcher.
     *
     * @param tracker the tracker
     */
    public PowerStateDispatcher(PowerState.PowerStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // The shared fields are read when this runs, so they may be newer than the intent that
        // queued it.
        tracker.onPowerStateChange(
                PowerState.plugged, PowerState.batteryStatus, PowerState.batteryPercent);
    }
}
