package unnamed;

import android.net.NetworkInfo;

import ai.velmerel.sdk.events.NetworkState;
import ai.velmerel.sdk.relay.RelayLogin;

/**
 * Network changes for the relay login (kind 0): once connected again, the relays are refreshed if
 * they are due.
 */
public final class NetworkStateListener implements NetworkState.NetworkStateTracker {
    private final Object target;
    private final int kind;

    public NetworkStateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onNetworkStateChange(NetworkInfo info) {
        if (info != null && info.isConnected() && target instanceof RelayLogin) {
            ((RelayLogin) target).updateRelays();
        }
    }
}
