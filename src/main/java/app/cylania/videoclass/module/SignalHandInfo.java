/*
 * Event on the app's event bus that carries a status code, a user id (uId) and a signal value.
 * Only the default constructor exists, so the values are set through setters.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class SignalHandInfo implements IEvent {
    int status;
    long uId;
    /**
     * Because signal is a short, it can only hold values from -32768 to 32767.
     */
    short signal;

    public short getSignal() {
        return signal;
    }

    public int getStatus() {
        return status;
    }

    public long getuId() {
        return uId;
    }

    public void setSignal(short signal) {
        this.signal = signal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        return "SignalHandInfo{"
            + "status=" + status
            + ", uId=" + uId
            + ", signal=" + signal
            + '}';
    }
}
