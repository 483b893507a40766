package unnamed;

import ai.velmerel.sdk.relay.RelayLogin;

/**
 * Holds the single RelayLogin, created when this class is first loaded.
 */
public final class CoroutineHelpers {
    public static final RelayLogin relayLogin = new RelayLogin();
}
