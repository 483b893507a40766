/*
 * Payload for microphone and device control: a trigger, four boolean switches, the ids of affected
 * members and an int micRange. The constructor sets only some of these; opsAll, forceAllMic and
 * micRange start as false or 0 and change only through their setters or incoming data.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

/** 信令设备部分模型类 */
@Keep
public class SignalDeviceData {
    /** 事出原因 */
    long trigger;
    /** 禁止所有人的麦克风 */
    boolean opsAll;
    /** 禁止所有人开关麦克风 */
    boolean banned;
    /** 允许所有人开关 */
    boolean allowSelfOpen;
    /** 强制全体禁言 */
    boolean forceAllMic;
    /** 设备操作的对象 */
    List<Long> changedMembers;
    /** 现在只用到1 禁止自己开麦,0 不禁止自己开麦 */
    int micRange;

    /**
     * Sets trigger, banned, allowSelfOpen and changedMembers only. For example, new
     * SignalDeviceData(t, true, false, ids) gives banned true and allowSelfOpen false, but opsAll
     * and forceAllMic stay false and micRange 0 until setOpsAll, setForceAllMic or setMicRange is
     * called.
     */
    public SignalDeviceData(long trigger, boolean banned, boolean allowSelfOpen, List<Long> changedMembers) {
        this.trigger = trigger;
        this.banned = banned;
        this.allowSelfOpen = allowSelfOpen;
        this.changedMembers = changedMembers;
    }

    public List<Long> getChangedMembers() {
        return changedMembers;
    }

    /**
     * Returns the stored int unchanged; no mapping to a boolean happens here.
     */
    public int getMicRange() {
        return micRange;
    }

    public long getTrigger() {
        return trigger;
    }

    public boolean isAllowSelfOpen() {
        return allowSelfOpen;
    }

    public boolean isBanned() {
        return banned;
    }

    public boolean isForceAllMic() {
        return forceAllMic;
    }

    public boolean isOpsAll() {
        return opsAll;
    }

    public void setAllowSelfOpen(boolean allowSelfOpen) {
        this.allowSelfOpen = allowSelfOpen;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setChangedMembers(List<Long> changedMembers) {
        this.changedMembers = changedMembers;
    }

    public void setForceAllMic(boolean forceAllMic) {
        this.forceAllMic = forceAllMic;
    }

    public void setMicRange(int micRange) {
        this.micRange = micRange;
    }

    public void setOpsAll(boolean opsAll) {
        this.opsAll = opsAll;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        return "SignalDeviceData{" +
                "trigger=" + trigger +
                ", banned=" + banned +
                ", allowSelfOpen=" + allowSelfOpen +
                ", changedMembers=" + changedMembers +
                ", opsAll=" + opsAll +
                ", micRange=" + micRange +
                ", forceAllMic=" + forceAllMic +
                '}';
    }
}
