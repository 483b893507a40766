/*
 * Plain data holder filled by SessionManager.getCurrentSessionState; fields keep defaults unless
 * the call state is "Called".
 */
package ai.velmerel.kit.session;

import java.util.List;

public class SessionStateInfo {

    public boolean isMultiCall;

    public long from;

    public String fromName;

    public List<Long> members;

    public String callState;

    public CallType callType;

    public long sessionId;
}
