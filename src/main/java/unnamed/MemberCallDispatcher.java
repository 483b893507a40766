package unnamed;

import ai.velmerel.kit.session.SimpleSessionState;
import ai.velmerel.sdk.core.state.SessionState;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * Default handling of "a member was called" for the session state listeners: only logged, the
 * listeners act on the member's join or end events.
 */
public final class MemberCallDispatcher {
    private MemberCallDispatcher() {
    }

    public static void dispatchMemberCalled(SimpleSessionState state, long sessionId, long uid) {
        NeuLog.dTag(state, "onMemberCalled sessionId:%d uid:%d", sessionId, uid);
    }

    public static void onMemberCalled(SessionState state, long sessionId, long peerId) {
        NeuLog.dTag(state, "onMemberCalled sessionId:%d uid:%d", sessionId, peerId);
    }
}
