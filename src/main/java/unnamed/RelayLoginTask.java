package unnamed;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.relay.RelayLogin;

/**
 * Relay jobs, chosen by kind: 0 the timed relay refresh (refresh when due, then again in four
 * hours), 1 fetching the relays from the server, 2 restarting the refresh thread when it died.
 */
public final class RelayLoginTask implements Runnable {
    private static final long REFRESH_INTERVAL = 4 * 60 * 60 * 1000L;

    private final RelayLogin relayLogin;
    private final int kind;

    public RelayLoginTask(RelayLogin relayLogin, int kind) {
        this.relayLogin = relayLogin;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                relayLogin.updateRelays();
                relayLogin.loginRelayInterval(REFRESH_INTERVAL);
                break;
            case 1: {
                String reason = relayLogin.requestRelaysFromServer().reason;
                NeuLog.iTag("RelayLogin", "update relays: %s", reason);
                break;
            }
            default:
                if (relayLogin.relayThread == null || !relayLogin.relayThread.isAlive()) {
                    relayLogin.relayThread = null;
                    relayLogin.relayHandler = null;
                    relayLogin.loginRelayInterval(0);
                }
                break;
        }
    }
}
