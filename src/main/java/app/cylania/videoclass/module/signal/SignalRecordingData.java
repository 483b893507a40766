/*
 * Carries a trigger value and a banned flag, zero and false until set; @Keep keeps their names
 * intact.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

@Keep
public class SignalRecordingData {
    long trigger;

    boolean banned;

    public long getTrigger() {
        return trigger;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }
}
