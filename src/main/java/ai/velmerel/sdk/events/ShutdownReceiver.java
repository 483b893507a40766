/*
 * Calls every registered tracker directly on the delivering thread when a shutdown intent arrives,
 * logging first in debug builds.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.debug.NeuLog;

import android.content.Intent;

import java.util.Set;

/**
 * The type Shutdown receiver.
 */
public final class ShutdownReceiver implements EventSource.IntentListener {

    @Override
    public final void onIntentArrival(Intent intent) {
        if (ShutdownState.debugEnabled) {
            NeuLog.dTag("ShutdownState", "Device is about to shutdown ...");
        }
        synchronized (ShutdownState.shutdownTrackers) {
            Set<ShutdownState.ShutdownStateTracker> trackers =
                    ShutdownState.shutdownTrackers.keySet();
            for (ShutdownState.ShutdownStateTracker tracker : trackers) {
                if (tracker == null) {
                    continue;
                }
                // Called inline under the map lock, so a slow onShutdown delays every tracker
                // after it.
                tracker.onShutdown();
            }
        }
    }
}
