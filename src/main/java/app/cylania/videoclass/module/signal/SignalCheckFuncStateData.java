/*
 * Payload for an auxiliary function state: a trigger, a control code and a type, with plain
 * accessors.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 信令辅助功能部分模型类 */
@Keep
public class SignalCheckFuncStateData {
    /** 事出原因 */
    long trigger;
    /** 0-》未申请 1-》已申请 2-》同意申请 3-》拒绝申请 */
    int  control;
    /**
     * type starts at 0 under the implicit no-arg constructor and keeps that value until setType or
     * incoming data replaces it.
     */
    int  type = 0;

    public int getControl() {
        return control;
    }

    public long getTrigger() {
        return trigger;
    }

    public int getType() {
        return type;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SignalCheckFuncStateData{" +
                "trigger=" + trigger +
                "control=" + control +
                "type=" + type +
                '}';
    }
}
