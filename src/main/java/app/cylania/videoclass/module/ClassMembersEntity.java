/*
 * Holds one snapshot of a classroom's member state: room-wide mic and camera bans, a member count,
 * the current speaker id, a timestamp and separate lists for each group of people in the room. It
 * is a plain holder with no logic of its own. Each getter returns the stored list reference and
 * each setter replaces it, so a list passed in or out is shared with the caller rather than
 * copied. @Keep stops code shrinking from renaming or removing the class and its fields.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import java.util.List;

/**
 * 班级成员 用于管理Authority 数据的统一
 */
@Keep
public class ClassMembersEntity extends BaseDataEntity<ClassMembersEntity> {

    int               count;         // 在线旁听成员数，包含自己
    boolean           allBanMic;     // 是否全员禁麦
    boolean           allBanCamera;  // 是否全员禁摄像头
    long              timestamp;
    long              speaker;       // 上台的people
    /**
     * Each of these lists stays null until its setter fills it, so readers must check for null
     * before iterating.
     */
    List<MemberData>  members;       //在线嘉宾成员列表 包含自己
    List<MemberData>  allMembers;    // 该房间内所有成员数据
    List<MemberData>  auditors;      // 在线旁听者列表
    List<MemberData>  supervisors;   // 在线督学者列表
    List<MemberData>  secondCameras; // 在线第二摄像头设备列表
    List<MemberData>  parentalSupervision; // 在线家长

    public List<MemberData> getAllMembers() {
        return allMembers;
    }

    public List<MemberData> getAuditors() {
        return auditors;
    }

    public int getCount() {
        return count;
    }

    /**
     * Reads the same supervisors field as getSupervisors, so the two getters always return the
     * same list.
     */
    public List<MemberData> getInvigilators() {
        return supervisors;
    }

    public List<MemberData> getMembers() {
        return members;
    }

    public List<MemberData> getParentalSupervision() {
        return parentalSupervision;
    }

    public List<MemberData> getSecondCameras() {
        return secondCameras;
    }

    /**
     * Returns 0 when no speaker has been set, because the field is a primitive long.
     */
    public long getSpeaker() {
        return speaker;
    }

    public List<MemberData> getSupervisors() {
        return supervisors;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAllBanCamera() {
        return allBanCamera;
    }

    public boolean isAllBanMic() {
        return allBanMic;
    }

    public void setAllBanCamera(boolean allBanCamera) {
        this.allBanCamera = allBanCamera;
    }

    public void setAllBanMic(boolean allBanMic) {
        this.allBanMic = allBanMic;
    }

    public void setAllMembers(List<MemberData> allMembers) {
        this.allMembers = allMembers;
    }

    public void setAuditors(List<MemberData> auditors) {
        this.auditors = auditors;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Writes the supervisors field, the same one setSupervisors writes, so whichever of the two
     * runs last decides the list.
     */
    public void setInvigilators(List<MemberData> invigilators) {
        this.supervisors = invigilators;
    }

    public void setMembers(List<MemberData> members) {
        this.members = members;
    }

    public void setParentalSupervision(List<MemberData> parentalSupervision) {
        this.parentalSupervision = parentalSupervision;
    }

    public void setSecondCameras(List<MemberData> secondCameras) {
        this.secondCameras = secondCameras;
    }

    public void setSpeaker(long speaker) {
        this.speaker = speaker;
    }

    public void setSupervisors(List<MemberData> supervisors) {
        this.supervisors = supervisors;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, so unset lists show as null and the
        // output grows with the number of members.
        return "ClassMembersEntity{" +
                "allBanMic=" + allBanMic +
                ", allBanCamera=" + allBanCamera +
                ", count=" + count +
                ", timestamp=" + timestamp +
                ", speaker=" + speaker +
                ", members=" + members +
                ", supervisors=" + supervisors +
                ", secondCameras=" + secondCameras +
                ", allMembers=" + allMembers +
                ", auditors=" + auditors +
                ", parentalSupervision=" + parentalSupervision +
                '}';
    }
}
