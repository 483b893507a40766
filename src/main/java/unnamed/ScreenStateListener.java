package unnamed;

import android.content.Intent;

import ai.velmerel.sdk.events.EventSource;
import ai.velmerel.sdk.relay.RelayLogin;

/**
 * When the screen comes on, the relays are refreshed if they are due.
 */
public final class ScreenStateListener implements EventSource.IntentListener {
    private final RelayLogin relayLogin;

    public ScreenStateListener(RelayLogin relayLogin) {
        this.relayLogin = relayLogin;
    }

    @Override
    public void onIntentArrival(Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            relayLogin.updateRelays();
        }
    }
}
