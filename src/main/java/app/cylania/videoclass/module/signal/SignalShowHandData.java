/*
 * Carries a trigger value and a control value; @Keep keeps the field names intact when code is
 * shrunk.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

@Keep
public class SignalShowHandData {

    long trigger;

    /**
     * Defaults to 1 rather than 0, so a freshly built instance already carries that value.
     */
    int control = 1;

    public SignalShowHandData() {
    }

    public int getControl() {
        return control;
    }

    public long getTrigger() {
        return trigger;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        return "SignalShowHandData{" +
                "trigger=" + trigger +
                ", control=" + control +
                '}';
    }
}
