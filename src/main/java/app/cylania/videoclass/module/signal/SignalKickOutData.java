/*
 * Payload naming members to remove, with a trigger, the affected uids, a last join time, a device
 * id and a reason code. The class only stores and returns these values.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

/** 信令设备部分踢出数据模型类 */
@Keep
public class SignalKickOutData {
    /** 事出原因 */
    long       trigger;
    /** 操作的uid */
    List<Long> members;
    /** 操作的加入时间 */
    long       lastJoinTime;
    /** 操作的设备 Id */
    String deviceId;
    /** reason 1 重复登录 2 多设备登录 */
    int        reason;

    public String getDeviceId() {
        return deviceId;
    }

    public long getLastJoinTime() {
        return lastJoinTime;
    }

    public List<Long> getMembers() {
        return members;
    }

    public int getReason() {
        return reason;
    }

    public long getTrigger() {
        return trigger;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastJoinTime(long lastJoinTime) {
        this.lastJoinTime = lastJoinTime;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }


    /**
     * Prints trigger, members and reason only; lastJoinTime and deviceId are left out of any log
     * built from it.
     */
    @Override
    public String toString() {
        return "SignalKickOutData{" +
                "trigger=" + trigger +
                ", members=" + members +
                ", reason=" + reason +
                '}';
    }
}
