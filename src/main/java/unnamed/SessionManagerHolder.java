package unnamed;

import ai.velmerel.kit.session.SessionManager;

/**
 * Holds the single SessionManager, created when this holder class is first loaded.
 */
public final class SessionManagerHolder {
    public static final SessionManager INSTANCE = new SessionManager();
}
