/*
 * Reacts to connectivity intents by refreshing NetworkState.cachedNetworkInfo, then queues a
 * NetworkStateDispatcher on the pool for each tracker. It is its own delayed Runnable, so bursts
 * collapse.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.thread.ThreadPool;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Set;

/**
 * The type Network state receiver.
 */
public final class NetworkStateReceiver implements EventSource.IntentListener, Runnable {

    @Override
    public final void onIntentArrival(Intent intent) {
        NetworkInfo info = (NetworkInfo)
                intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        // The system's active network wins over the intent's extra; if both are null the cache
        // keeps its previous value.
        NetworkInfo activeInfo = NetworkState.connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null) {
            NetworkState.cachedNetworkInfo = activeInfo;

        } else if (info != null) {
            NetworkState.cachedNetworkInfo = info;
        }

        if (NetworkState.firstChange) {
            NetworkState.firstChange = false;
            run();
        } else {
            Handler worker = ThreadPool.getWorkerHandler();
            // Cancelling before reposting restarts the 2 s wait, so intents 0.5 s apart give one
            // run 2 s after the last.
            worker.removeCallbacks(this);
            worker.postDelayed(this, 2000); // slight delay to accept multiple network events
        }
    }

    @Override
    public final void run() {
        // Read when run executes, so trackers get the latest cached state.
        final NetworkInfo info = NetworkState.cachedNetworkInfo;
        NeuLog.iTag("NetworkState", "network changed to: %s", info);
        synchronized (NetworkState.networkStateTrackers) {
            Set<NetworkState.NetworkStateTracker> trackers = NetworkState.networkStateTrackers.keySet();
            for (NetworkState.NetworkStateTracker tracker : trackers) {
                if (tracker == null) {
                    continue;
                }
                ThreadPool.runOnPool(new NetworkStateDispatcher(tracker, info));
            }
        }
    }
}
