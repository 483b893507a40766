package ai.velmerel.sdk.events;

import android.net.NetworkInfo;

/**
 * The type Network state dispatcher.
 */
public final class NetworkStateDispatcher implements Runnable {

    public final NetworkState.NetworkStateTracker tracker;
    public final NetworkInfo info;

    /**
     * Instantiates a new Network state dispatcher.
     *
     * @param tracker the tracker
     * @param info    the info
     */
    public NetworkStateDispatcher(NetworkState.NetworkStateTracker tracker, NetworkInfo info) {
        this.tracker = tracker;
        this.info = info;
    }

    @Override
    public final void run() {
        // Delivers the info captured when queued, not the current cache. Exceptions propagate to
        // the pool thread.
        tracker.onNetworkStateChange(info);
    }
}
