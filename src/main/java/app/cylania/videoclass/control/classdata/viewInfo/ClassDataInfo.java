/*
 * Plain mutable holder for a snapshot of class-session data: the local user's id and record, the
 * speaker id, member id and record lists, seat, session and blackboard id lists, a count, the
 * course file and request info strings. It has no logic of its own; each getter returns the stored
 * reference, so callers share and can change the same lists. Nothing is checked, so unset lists
 * and strings stay null and unset numbers stay 0.
 */
package app.cylania.videoclass.control.classdata.viewInfo;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.UserData;

import java.util.List;

@Keep
public class ClassDataInfo {
    List<Long> keyList;
    List<UserData> valueList;
    /**
     * Stays 0 until setMyUId is called; nothing here keeps it in step with myUserData.
     */
    long myUId;
    long speakerId;
    UserData myUserData;
    List<Long> seatList;
    /**
     * Set on its own; nothing here keeps it equal to the size of any of the lists.
     */
    int countSize;
    List<Long> sessionList;
    /**
     * Backs both getRequestSysInfo/setRequestSysInfo and
     * getRequestSysInfoList/setRequestSysInfoList, so either pair reads and writes this one list.
     */
    List<String> requestSysInfoList;
    ClassCourseFile courseFile;
    List<Long> blackboardList;
    String selfRequestInfo;

    public List<Long> getBlackboardList() {
        return blackboardList;
    }

    public void setBlackboardList(List<Long> blackboardList) {
        this.blackboardList = blackboardList;
    }

    public long getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(long speakerId) {
        this.speakerId = speakerId;
    }

    public List<Long> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<Long> keyList) {
        this.keyList = keyList;
    }

    public List<UserData> getValueList() {
        return valueList;
    }

    public void setValueList(List<UserData> valueList) {
        this.valueList = valueList;
    }

    public long getMyUId() {
        return myUId;
    }

    public void setMyUId(long myUId) {
        this.myUId = myUId;
    }

    public UserData getMyUserData() {
        return myUserData;
    }

    public void setMyUserData(UserData myUserData) {
        this.myUserData = myUserData;
    }

    public List<Long> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<Long> seatList) {
        this.seatList = seatList;
    }

    public int getCountSize() {
        return countSize;
    }

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }

    public List<Long> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<Long> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Returns the same list as getRequestSysInfoList.
     */
    public List<String> getRequestSysInfo() {
        return requestSysInfoList;
    }

    public void setRequestSysInfo(List<String> list) {
        this.requestSysInfoList = list;
    }

    public ClassCourseFile getCourseFile() {
        return courseFile;
    }

    public void setCourseFile(ClassCourseFile courseFile) {
        this.courseFile = courseFile;
    }

    public String getSelfRequestInfo() {
        return selfRequestInfo;
    }

    public void setSelfRequestInfo(String selfRequestInfo) {
        this.selfRequestInfo = selfRequestInfo;
    }

    /**
     * Same field as getRequestSysInfo, so a value set through either setter is seen by both
     * getters.
     */
    public List<String> getRequestSysInfoList() {
        return requestSysInfoList;
    }

    public void setRequestSysInfoList(List<String> requestSysInfoList) {
        this.requestSysInfoList = requestSysInfoList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a null field prints as null;
        // selfRequestInfo alone is wrapped in single quotes, e.g. selfRequestInfo='abc', or
        // selfRequestInfo='null' when unset.
        return "ClassDataInfo{" +
                "keyList=" + keyList +
                ", valueList=" + valueList +
                ", myUId=" + myUId +
                ", speakerId=" + speakerId +
                ", myUserData=" + myUserData +
                ", seatList=" + seatList +
                ", countSize=" + countSize +
                ", sessionList=" + sessionList +
                ", requestSysInfoList=" + requestSysInfoList +
                ", courseFile=" + courseFile +
                ", blackboardList=" + blackboardList +
                ", selfRequestInfo='" + selfRequestInfo + '\'' +
                '}';
    }
}
