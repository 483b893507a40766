/*
 * An IEvent carrying one session id, set in the constructor and open to change later through
 * setSessionId.
 */
package app.cylania.course.entry;

import app.cylania.base.eventbus.IEvent;

public class LeaveEvent implements IEvent {
    public long sessionId;

    public LeaveEvent(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
