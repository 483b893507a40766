/*
 * Payload holding a trigger id, an int acquired value and a list of member ids, which are set
 * through the constructor or the setters.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

/** 信令自动轮换部分模型类 */
@Keep
public class SignalAutoRotationCB {
    /** 事出原因 */
    long       trigger;
    /** 官方成员 */
    List<Long> members;
    int        acquired;

    /**
     * Argument order is trigger, acquired, members. The list is stored by reference, so later
     * changes by the caller show through getMembers.
     */
    public SignalAutoRotationCB(long trigger, int acquired, List<Long> members) {
        this.trigger = trigger;
        this.acquired = acquired;
        this.members = members;
    }

    public List<Long> getMembers() {
        return members;
    }

    public long getTrigger() {
        return trigger;
    }

    /**
     * Returns the stored int unchanged, not a boolean; callers compare it themselves.
     */
    public int isAcquired() {
        return acquired;
    }

    public void setAcquired(int acquired) {
        this.acquired = acquired;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        return "SignalDrawData{" +
                "trigger=" + trigger +
                ", acquired=" + acquired +
                ", members=" + members +
                '}';
    }
}
