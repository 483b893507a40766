/*
 * Hand-raise message holding a state code and a user id.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 信令
     handup: 1为申请，0为放下， 2 为拒绝*/
@Keep
public class SignalHandUp {
    int  handUp;
    long uid;

    /**
     * The one-argument form sets uid to 0 explicitly, so the message names no user; the
     * two-argument form names one.
     */
    public SignalHandUp(int handUp) {
        this.handUp = handUp;
        this.uid = 0;
    }

    public SignalHandUp(int handUp, long uid) {
        this.handUp = handUp;
        this.uid = uid;
    }

    public int getHandUp() {
        return handUp;
    }

    public long getUid() {
        return uid;
    }

    public void setHandUp(int handUp) {
        this.handUp = handUp;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        return "SignalHandUp{" +
                "handUp=" + handUp +
                ", uid=" + uid +
                '}';
    }
}
