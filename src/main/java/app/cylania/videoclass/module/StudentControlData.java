/*
 * Mutable state for one student in class control: a string uid and a name; flags for being on the
 * platform, being authorized, having the microphone or camera open, having a hand raised and being
 * on the blackboard; a reward count; and an isAllowMac flag. Three constructors fill different
 * subsets and leave the other fields at their defaults. replaceAll copies another entry's values
 * into this one, so an existing object can be refreshed in place.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class StudentControlData {
    /**
     * name starts empty, but the eight-argument constructor and setName can store null.
     */
    private String name = "";
    /**
     * Every constructor takes uid, so it is null only if null is passed in or set.
     */
    private String uid;//用户id
    private boolean isOnPlatform = false;//是否在台上
    private boolean isOnAuthorization = false;//是否被授权
    private boolean isOpenMicrophone = false;//麦克风是否打开
    private boolean isOpenCamera = false;//摄像头是否打开
    private long rewardNum = 0;//获得奖励数
    private boolean isHandUp = false;//是否举手

    /**
     * replaceAll copies neither isOnBlackboard nor isAllowMac. isOnBlackboard changes only through
     * setOnBlackboard, and isAllowMac is also set by the two-argument constructor.
     */
    private boolean isOnBlackboard = false;//是否在黑板
    private boolean isAllowMac;
    public StudentControlData(String uid,String name,boolean isOnPlatform,boolean isOnAuthorization,
        boolean isOpenMicrophone,boolean isOpenCamera,long rewardNum,boolean isHandUp) {
        this.uid = uid;
        this.name = name;
        this.isOnPlatform = isOnPlatform;
        this.isOnAuthorization = isOnAuthorization;
        this.isOpenMicrophone = isOpenMicrophone;
        this.isOpenCamera = isOpenCamera;
        this.rewardNum = rewardNum;
        this.isHandUp = isHandUp;
    }

    /**
     * Uid-only constructor: name stays empty, every flag stays false and rewardNum stays 0.
     */
    public StudentControlData(String uid) {
        this.uid = uid;
    }

    /**
     * Sets only uid and isAllowMac; every other field keeps its default.
     */
    public StudentControlData(String uid,boolean isAllowMac) {
        this.uid = uid;
        this.isAllowMac = isAllowMac;
    }

    public String getName() {
        return name;
    }

    public long getRewardNum() {
        return rewardNum;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAllowMac() {
        return isAllowMac;
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    public boolean isOnAuthorization() {
        return isOnAuthorization;
    }

    public boolean isOnBlackboard() {
        return isOnBlackboard;
    }

    public boolean isOnPlatform() {
        return isOnPlatform;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public boolean isOpenMicrophone() {
        return isOpenMicrophone;
    }

    /**
     * Overwrites uid, name, rewardNum and the platform, authorization, microphone, camera and hand
     * flags from the given entry, but keeps this object's own isOnBlackboard and isAllowMac. A
     * null argument throws NullPointerException at the first getter call.
     */
    public void replaceAll(StudentControlData studentControlData){
        this.uid = studentControlData.getUid();
        this.name = studentControlData.getName();
        this.isOnPlatform = studentControlData.isOnPlatform();
        this.isOnAuthorization = studentControlData.isOnAuthorization;
        this.isOpenMicrophone = studentControlData.isOpenMicrophone;
        this.isOpenCamera = studentControlData.isOpenCamera;
        this.rewardNum = studentControlData.getRewardNum();
        this.isHandUp = studentControlData.isHandUp();
    }

    public void setAllowMac(boolean allowMac) {
        isAllowMac = allowMac;
    }

    public void setHandUp(boolean handUp) {
        isHandUp = handUp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnAuthorization(boolean onAuthorization) {
        isOnAuthorization = onAuthorization;
    }

    public void setOnBlackboard(boolean onBlackboard) {
        isOnBlackboard = onBlackboard;
    }

    public void setOnPlatform(boolean onPlatform) {
        isOnPlatform = onPlatform;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public void setOpenMicrophone(boolean openMicrophone) {
        isOpenMicrophone = openMicrophone;
    }

    public void setRewardNum(long rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "StudentControlData{"
            + "uid='" + uid + '\''
            + ", name='" + name + '\''
            + ", isOnPlatform=" + isOnPlatform
            + ", isOnAuthorization=" + isOnAuthorization
            + ", isOpenMicrophone=" + isOpenMicrophone
            + ", isOpenCamera=" + isOpenCamera
            + ", rewardNum=" + rewardNum
            + ", isHandUp=" + isHandUp
            + ", isOnBlackboard=" + isOnBlackboard
            + ", isAllowMac=" + isAllowMac
            + '}';
    }
}
