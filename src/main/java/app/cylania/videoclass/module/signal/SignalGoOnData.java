/*
 * Payload for the start or end of a class. It carries the upped flag, class-wide mic, camera,
 * brush and rotation switches, an allowSelfOpen switch and a member list, followed by stage data:
 * platform model and count, uids sent down, speaker, event time, group change and status, and
 * video wall members. Accessors without the V2 suffix read and write the V2-suffixed fields.
 * getPlatformCount is the only accessor that derives a value; every other getter returns its field
 * as stored.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.group.GroupAdJust;

import java.util.List;

/** 信令上下课模型类 */
@Keep
public class SignalGoOnData {
    /** 事出原因 */
    long trigger;
    /** 上课或者下课 */
    boolean upped;
    /** mic 禁止所有成员开mic */
    boolean mic;
    /** camera 禁止所有成员开camera */
    boolean camera;
    /** brush 禁止所有成员开brush */
    boolean brush;
    /** rotation 禁止h5旋转到横屏 */
    boolean rotation;
    /** allowSelfOpen 允许所有人打开自己的设备 */
    boolean allowSelfOpen;
    /** 提交请求的成员有mic、camera、brush、rotation为1表示允许操作。 有mic、camera、brush、rotation为0表示禁止操作 */
    List<Long>   membersV2;

    int stage;
    List<Long>                          downPlatformUids;
    int                                 platformModelV2;
    int                                 platformCountV2 = 9;
    long speaker;
    long eventTime;
    /**
     * GroupAdJust is only stored and returned here, and toString relies on its own toString.
     */
    GroupAdJust changeGroup;
    /**
     * groupStatus starts at -1, so an instance whose status was never set reads -1, not 0.
     */
    int groupStatus = -1;
    /**
     * platformCountV2 starts at 9 and maxPlatformCount at 16 under the implicit constructor, and
     * getPlatformCount caps the first by the second.
     */
    int maxPlatformCount = 16;
    List<String>                        videoWallMembers;
    /**
     * controlledPlatformCount also starts at 16 but has no tie to maxPlatformCount; nothing here
     * links or caps the two.
     */
    int  controlledPlatformCount = 16;

    public GroupAdJust getChangeGroup() {
        return changeGroup;
    }

    public int getControlledPlatformCount() {
        return controlledPlatformCount;
    }

    public List<Long> getDownPlatformUids() {
        return downPlatformUids;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getGroupStatus() {
        return groupStatus;
    }
    public int getMaxPlatformCount() {
        return maxPlatformCount;
    }

    public List<Long> getMembers() {
        return membersV2;
    }

    /**
     * Returns the smaller of platformCountV2 and maxPlatformCount. With the defaults 9 and 16 it
     * gives 9; a stored count of 20 gives 16; a maxPlatformCount of 4 gives 4. setPlatformCount
     * stores the raw value, and toString prints it uncapped.
     */
    public int getPlatformCount() {
        return Math.min(platformCountV2,getMaxPlatformCount());
    }

    public int getPlatformModel() {
        return platformModelV2;
    }

    public long getSpeaker() {
        return speaker;
    }

    public int getStage() {
        return stage;
    }

    public long getTrigger() {
        return trigger;
    }

    /**
     * Video wall members are held as strings, unlike the Long id lists elsewhere in this class.
     */
    public List<String> getVideoWallMembers() {
        return videoWallMembers;
    }

    public boolean isAllowSelfOpen() {
        return allowSelfOpen;
    }

    public boolean isBrush() {
        return brush;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isMic() {
        return mic;
    }

    public boolean isRotation() {
        return rotation;
    }

    public boolean isUpped() {
        return upped;
    }

    public void setAllowSelfOpen(boolean allowSelfOpen) {
        this.allowSelfOpen = allowSelfOpen;
    }

    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setChangeGroup(GroupAdJust changeGroup) {
        this.changeGroup = changeGroup;
    }

    public void setControlledPlatformCount(int controlledPlatformCount) {
        this.controlledPlatformCount = controlledPlatformCount;
    }

    public void setDownPlatformUids(List<Long> downPlatformUids) {
        this.downPlatformUids = downPlatformUids;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setMaxPlatformCount(int maxPlatformCount) {
        this.maxPlatformCount = maxPlatformCount;
    }

    public void setMembers(List<Long> members) {
        this.membersV2 = members;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public void setPlatformCount(int platformCount) {
        this.platformCountV2 = platformCount;
    }

    public void setPlatformModel(int platformModel) {
        this.platformModelV2 = platformModel;
    }

    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }

    public void setSpeaker(long speaker) {
        this.speaker = speaker;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    public void setUpped(boolean upped) {
        this.upped = upped;
    }

    public void setVideoWallMembers(List<String> videoWallMembers) {
        this.videoWallMembers = videoWallMembers;
    }

    @Override
    public String toString() {
        return "SignalGoOnData{" +
                "trigger=" + trigger +
                ", upped=" + upped +
                ", mic=" + mic +
                ", camera=" + camera +
                ", brush=" + brush +
                ", rotation=" + rotation +
                ", allowSelfOpen=" + allowSelfOpen +
                ", members=" + membersV2 +
                ", stage=" + stage +
                ", downPlatformUids=" + downPlatformUids +
                ", platformModel=" + platformModelV2 +
                ", platformCount=" + platformCountV2 +
                ", speaker=" + speaker +
                ", eventTime=" + eventTime +
                ", changeGroup=" + changeGroup +
                ", groupStatus=" + groupStatus +
                ", maxPlatformCount=" + maxPlatformCount +
                ", videoWallMembers=" + videoWallMembers +
                ", controlledPlatformCount=" + controlledPlatformCount +
                '}';
    }
}
