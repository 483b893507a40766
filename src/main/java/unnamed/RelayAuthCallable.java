/*
 * Callable that runs one relay authentication request chosen by variant and returns its result.
 * Variants 1 and 3 call the session relay auth; variant 2 and any other value call the UDP relay
 * auth. Variant 0 therefore falls through to the default and performs the UDP auth.
 */
package unnamed;

import ai.velmerel.sdk.relay.HttpRelay;
import ai.velmerel.sdk.relay.RelayManager;

import java.util.concurrent.Callable;

public final class RelayAuthCallable implements Callable {
    public final int variant;

    public RelayAuthCallable(int variant) {
        this.variant = variant;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 1:
                return HttpRelay.httpSessionRelayAuth();
            case 2:
                return HttpRelay.httpUdpRelayAuth();
            case 3: {
                RelayManager manager = RelayManager.INSTANCE;
                return HttpRelay.httpSessionRelayAuth();
            }
            default: {
                RelayManager manager = RelayManager.INSTANCE;
                return HttpRelay.httpUdpRelayAuth();
            }
        }
    }
}
