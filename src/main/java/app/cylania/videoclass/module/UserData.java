/*
 * Holds one participant's identity plus live media, device and permission flags, and treats two
 * instances as the same participant when their uid matches. Values from another instance come in
 * by one of two merge paths. addAll copies a fixed set of fields raw. replaceData also brings
 * network, private-chat and background flags, but skips uid and videoDealState, and keeps the
 * current nickname and thumbnail when the incoming ones are empty. isRefresh compares the same set
 * addAll copies, so callers can test for a difference before merging, and the chat-mute and
 * camera-control reads are overridden by role and by the local-user check.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.ConstantUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.view.calssVideo.factory.VideoDealState;

@Keep
public class UserData {
    private boolean isNet;
    private long uid;
    private String nickName;
    private int roleType;
    private String thumbnail;
    private boolean isBrush;//是否有画笔权限
    private int cupCount;//奖杯数量
    private boolean isHandUp;//是否举手
    private boolean isOpenMic = false;//是否打开了mic
    private boolean isControlMic = true;//是否可以开启、关闭自己的mic
    private boolean isOpenSpeaker = true;
    private long micTime;
    /**
     * Boxed Long starting at 0L; neither merge path, isRefresh nor toString touches it.
     */
    private Long upTime = 0L;
    private boolean isOpenCamera = true;//是否打开了Camera
    private boolean isControlCamera = true;//是否允许打开Camera
    private boolean isSpeaker;
    private boolean isPauseDisplay = false;
    private boolean isCameraBad = false;
    private int frontFaceCamera = 0;
    private boolean isCameraMirror= false;
    private boolean isBlackboard= false;
    /**
     * Package-private and starting at -1, unlike the private fields around it; both merge paths
     * copy it and isRefresh compares it.
     */
    long relativeUid = -1;
    private boolean isPlatForm;
    private boolean isPrivateChating = false;
    /**
     * Starts true; replaceData and setNewObj can change it, but addAll leaves it alone and
     * isRefresh ignores it.
     */
    private boolean isNewObj = true;
    private boolean appInBackground = false;
    /**
     * Only setCameraCover changes this; no merge copies it, and neither isRefresh nor toString
     * reads it.
     */
    private boolean isCameraCover = false;//摄像头是否被遮住
    /**
     * Starts at SEATING; addAll and the setter change it, but replaceData leaves it as it is.
     */
    private VideoDealState videoDealState = VideoDealState.SEATING;
    /**
     * isOffline and isAbsenteeism below change only through their setters; neither merge copies
     * them and isRefresh ignores them.
     */
    private boolean isOffline = false;//用户是否离开了房间
    private boolean isAbsenteeism = false;//用户是否开启了缺席
    /**
     * Both merge paths store this raw, but isChatMute() and setChatMute() override it by role, so
     * the field can briefly disagree with what the getter returns.
     */
    private boolean isChatMute = false;

    private boolean deviceSelectedState;//device是否“选中”状态
    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * Overwrites 25 fields with those of anotherUserData, the same set isRefresh compares. Fields
     * are read directly, so a null nickName is copied as null and isChatMute skips the role rule
     * in setChatMute. isNet, upTime, isCameraCover, isOffline, isAbsenteeism, isPrivateChating,
     * isNewObj and appInBackground keep their current values. A null argument leaves everything
     * unchanged.
     */
    public void addAll(UserData anotherUserData){
        if(anotherUserData == null){
            return;
        }
        this.uid = anotherUserData.getUid();
        this.nickName = anotherUserData.nickName;
        this.roleType = anotherUserData.roleType;
        this.thumbnail = anotherUserData.thumbnail;
        this.isPlatForm = anotherUserData.isPlatForm;
        this.isBrush = anotherUserData.isBrush;
        this.cupCount = anotherUserData.cupCount;
        this.isHandUp = anotherUserData.isHandUp;
        this.isOpenMic = anotherUserData.isOpenMic;
        this.isControlMic = anotherUserData.isControlMic;
        this.isOpenCamera = anotherUserData.isOpenCamera;
        this.isControlCamera = anotherUserData.isControlCamera;
        this.isSpeaker = anotherUserData.isSpeaker;
        this.videoDealState = anotherUserData.videoDealState;
        this.relativeUid = anotherUserData.relativeUid;
        this.isBlackboard = anotherUserData.isBlackboard;
        this.deviceSelectedState = anotherUserData.deviceSelectedState;
        this.deviceType = anotherUserData.deviceType;
        this.isCameraMirror = anotherUserData.isCameraMirror;
        this.frontFaceCamera = anotherUserData.frontFaceCamera;
        this.isCameraBad = anotherUserData.isCameraBad;
        this.isPauseDisplay = anotherUserData.isPauseDisplay;
        this.micTime = anotherUserData.micTime;
        this.isOpenSpeaker = anotherUserData.isOpenSpeaker;
        this.isChatMute = anotherUserData.isChatMute;
    }

    /**
     * Equality rests on uid alone, so two snapshots of the same user with different flags are
     * equal and collapse to one entry as a set element or map key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserData)) return false;
        return this.uid == ((UserData) o).uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int by XOR of its high and low halves, as Long.hashCode
        // does; for uid 0x100000002 the high half 1 XOR the low half 2 gives 3, consistent with
        // uid-only equals.
        return (int) (uid ^ (uid >>> 32));
    }

    public int getCupCount() {
        return cupCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFrontFaceCamera() {
        return frontFaceCamera;
    }

    public Long getUpTime() {
        return upTime;
    }

    public long getMicTime() {
        return micTime;
    }

    /**
     * When StringUtils.isNotNull rejects the stored name, the field itself is overwritten with the
     * empty string, so even a read changes state, and later toString and isRefresh see the new
     * value.
     */
    public String getNickName() {
        if (!StringUtils.isNotNull(nickName)) {
            nickName = "";
        }
        return nickName;
    }

    public long getRelativeUid() {
        return relativeUid;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getUid() {
        return uid;
    }

    public VideoDealState getVideoDealState() {
        return videoDealState;
    }

    public boolean isAbsenteeism() {
        return isAbsenteeism;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public boolean isBlackboard() {
        return isBlackboard;
    }

    public boolean isBrush() {
        return isBrush;
    }

    public boolean isCameraBad() {
        return isCameraBad;
    }

    public boolean isCameraCover() {
        return isCameraCover;
    }

    public boolean isCameraMirror() {
        return isCameraMirror;
    }

    /**
     * The role overrides the stored flag, and the result is written back to the field. A role that
     * ConstantUtils.isTeach accepts always reads false, and one that ConstantUtils.isInvigilator
     * accepts always reads true. Any other role sees the value last stored. isTeach is tested
     * first, so a role passing both reads false.
     */
    public boolean isChatMute() {
        if(ConstantUtils.isTeach(getRoleType())){
            isChatMute = false;
        }else if(ConstantUtils.isInvigilator(getRoleType())){
            isChatMute = true;
        }
        return isChatMute;
    }

    public boolean isControlCamera() {
        // For the local user, whose uid equals NeuApiUtils.getInstance().getMySelfUId(), the
        // answer is false whenever ConstantUtils.isAllowEncoder is false, whatever the field
        // holds; every other uid gets the stored flag. isRefresh and the merges read the field and
        // bypass this.
        if(!ConstantUtils.isAllowEncoder&&uid== NeuApiUtils.getInstance().getMySelfUId()){
            return false;
        }
        return isControlCamera;
    }

    public boolean isControlMic() {
        return isControlMic;
    }

    public boolean isDeviceSelectedState() {
        return deviceSelectedState;
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    public boolean isNet() {
        return isNet;
    }

    public boolean isNewObj() {
        return isNewObj;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public boolean isOpenSpeaker() {
        return isOpenSpeaker;
    }

    public boolean isPauseDisplay() {
        return isPauseDisplay;
    }

    public boolean isPlatForm() {
        return isPlatForm;
    }

    public boolean isPrivateChating() {
        return isPrivateChating;
    }

    /**
     * Reports whether userData differs from this instance in any of the 25 fields addAll copies.
     * result starts true when the uids differ, and each later check can only set it, never clear
     * it. userData must not be null. isChatMute and isControlCamera are compared as stored, not
     * through their overriding getters.
     */
    public boolean isRefresh(UserData userData){
        boolean result = userData.getUid() != this.uid;
        // Names count only when both sides are non-null, so a null on either side never triggers a
        // refresh; getNickName may also rewrite userData's name to the empty string as a side
        // effect. thumbnail below follows the same null rule.
        if(userData.getNickName() != null && nickName != null && !userData.getNickName().equals(nickName)){
            result = true;
        }
        if(userData.getRoleType() != roleType){
            result = true;
        }
        if(userData.getThumbnail() != null && thumbnail != null && !userData.getThumbnail().equals(thumbnail)){
            result = true;
        }
        if(userData.isPlatForm != isPlatForm){
            result = true;
        }
        if(userData.isBrush != isBrush){
            result = true;
        }
        if(userData.cupCount != cupCount){
            result = true;
        }
        if(userData.isHandUp != isHandUp){
            result = true;
        }
        if(userData.isOpenMic != isOpenMic){
            result = true;
        }
        if(userData.isControlMic != isControlMic){
            result = true;
        }
        if(userData.isOpenCamera != isOpenCamera){
            result = true;
        }
        if(userData.isControlCamera != isControlCamera){
            result = true;
        }
        if(userData.isSpeaker() != isSpeaker){
            result = true;
        }
        // Compared with !=, so this is a reference comparison, not equals.
        if(userData.getVideoDealState() != videoDealState){
            result = true;
        }
        if(userData.getRelativeUid() != relativeUid){
            result = true;
        }
        if(userData.isBlackboard() != isBlackboard){
            result = true;
        }
        if(deviceSelectedState != userData.deviceSelectedState){
            result = true;
        }
        if(deviceType != userData.deviceType) {
            result = true;
        }
        if(isCameraMirror != userData.isCameraMirror){
            result = true;
        }
        if(frontFaceCamera != userData.frontFaceCamera){
            result = true;
        }
        if(isCameraBad != userData.isCameraBad){
            result = true;
        }
        if(isPauseDisplay != userData.isPauseDisplay){
            result = true;
        }
        if(micTime != userData.micTime){
            result = true;
        }
        if(isOpenSpeaker != userData.isOpenSpeaker){
            result = true;
        }
        if(isChatMute != userData.isChatMute){
            result = true;
        }
        return result;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    /**
     * Merges userData into this instance field by field. Each guarded assignment leaves the field
     * equal to the incoming value, so the guards only skip redundant writes. Unlike addAll, it
     * leaves uid and videoDealState untouched and also takes isNet, isPrivateChating, isNewObj and
     * appInBackground. upTime, isCameraCover, isOffline and isAbsenteeism are kept. A null
     * argument is ignored.
     */
    public void replaceData(UserData userData) {
        if (userData == null) return;
        if (this.isNet != userData.isNet) {
            this.isNet = userData.isNet;
        }
        // Logs the current and incoming nickname before the check below decides whether to replace
        // it.
        LogUtils.debugI("12344151", "replaceData nickName:%s ,nickNameA:%s", this.nickName, userData.nickName);
        // An incoming nickname that StringUtils.isEmpty accepts leaves the current one in place,
        // so a partial update cannot overwrite a known name; thumbnail follows the same rule
        // below.
        if (!StringUtils.isEmpty(userData.nickName) && !userData.nickName.equals(this.nickName)) {
            this.nickName = userData.nickName;
        }
        if (this.roleType != userData.getRoleType()) {
            this.roleType = userData.getRoleType();
        }
        if (!StringUtils.isEmpty(userData.thumbnail) && !userData.thumbnail.equals(this.thumbnail)) {
            this.thumbnail = userData.thumbnail;
        }
        if (this.isBrush != userData.isBrush) {
            this.isBrush = userData.isBrush;
        }
        if (this.cupCount != userData.cupCount) {
            this.cupCount = userData.cupCount;
        }
        if (this.isHandUp != userData.isHandUp) {
            this.isHandUp = userData.isHandUp;
        }
        if (this.isOpenMic != userData.isOpenMic) {
            this.isOpenMic = userData.isOpenMic;
        }
        if (this.isControlMic != userData.isControlMic) {
            this.isControlMic = userData.isControlMic;
        }
        if (this.isOpenSpeaker != userData.isOpenSpeaker) {
            this.isOpenSpeaker = userData.isOpenSpeaker;
        }
        if (this.micTime != userData.micTime) {
            this.micTime = userData.micTime;
        }
        if (this.isOpenCamera != userData.isOpenCamera) {
            this.isOpenCamera = userData.isOpenCamera;
        }
        if (this.isControlCamera != userData.isControlCamera) {
            this.isControlCamera = userData.isControlCamera;
        }
        if (this.isSpeaker != userData.isSpeaker) {
            this.isSpeaker = userData.isSpeaker;
        }

        if (this.isPauseDisplay != userData.isPauseDisplay) {
            this.isPauseDisplay = userData.isPauseDisplay;
        }

        if (this.isCameraBad != userData.isCameraBad) {
            this.isCameraBad = userData.isCameraBad;
        }

        if (this.frontFaceCamera != userData.frontFaceCamera) {
            this.frontFaceCamera = userData.frontFaceCamera;
        }

        if (this.isCameraMirror!= userData.isCameraMirror) {
            this.isCameraMirror= userData.isCameraMirror;
        }

        if(this.deviceType != userData.deviceType){
            this.deviceType = userData.deviceType;
        }

        if(this.deviceSelectedState != userData.deviceSelectedState){
            this.deviceSelectedState = userData.deviceSelectedState;
        }
        if(this.isBlackboard != userData.isBlackboard){
            this.isBlackboard = userData.isBlackboard;
        }
        if(this.isPlatForm != userData.isPlatForm){
            this.isPlatForm = userData.isPlatForm;
        }
        if(this.relativeUid != userData.relativeUid){
            this.relativeUid = userData.relativeUid;
        }
        if(this.isPrivateChating != userData.isPrivateChating){
            this.isPrivateChating = userData.isPrivateChating;
        }
        if(this.isNewObj != userData.isNewObj){
            this.isNewObj = userData.isNewObj;
        }
        if(this.appInBackground != userData.appInBackground){
            this.appInBackground = userData.appInBackground;
        }
        // Assigned unconditionally and raw, bypassing the role rule in setChatMute; isChatMute()
        // reapplies that rule on the next read.
        isChatMute = userData.isChatMute;
    }

    public void setAbsenteeism(boolean absenteeism) {
        isAbsenteeism = absenteeism;
    }

    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public void setBlackboard(boolean blackboard) {
        isBlackboard = blackboard;
    }

    public void setBrush(boolean brush) {
        isBrush = brush;
    }

    public void setCameraBad(boolean cameraBad) {
        isCameraBad = cameraBad;
    }

    public void setCameraCover(boolean cameraCover) {
        isCameraCover = cameraCover;
    }

    public void setCameraMirror(boolean cameraMirror) {
        isCameraMirror = cameraMirror;
    }

    /**
     * The argument is honoured only for roles that neither ConstantUtils.isTeach nor
     * ConstantUtils.isInvigilator accepts; those roles are pinned to false and true, matching
     * isChatMute(). Because it reads roleType, call setRoleType first when both change.
     */
    public void setChatMute(boolean chatMute) {
        if(ConstantUtils.isTeach(getRoleType())){
            isChatMute = false;
        }else if(ConstantUtils.isInvigilator(getRoleType())){
            isChatMute = true;
        }else{
            isChatMute = chatMute;
        }
    }

    public void setControlCamera(boolean controlCamera) {
        isControlCamera = controlCamera;
    }

    public void setControlMic(boolean controlMic) {
        isControlMic = controlMic;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    public void setDeviceSelectedState(boolean deviceSelectedState) {
        this.deviceSelectedState = deviceSelectedState;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFrontFaceCamera(int frontFaceCamera) {
        this.frontFaceCamera = frontFaceCamera;
    }

    public void setHandUp(boolean handUp) {
        isHandUp = handUp;
    }

    public void setMicTime(long micTime) {
        this.micTime = micTime;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public void setNewObj(boolean newObj) {
        isNewObj = newObj;
    }

    public void setNickName(String nickName) {
        // Substitutes the empty string for any value StringUtils.isNotNull rejects, the same rule
        // getNickName applies on read; addAll and replaceData do not go through this.
        this.nickName = StringUtils.isNotNull(nickName) ? nickName : "";
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
    }

    public void setOpenSpeaker(boolean openSpeaker) {
        isOpenSpeaker = openSpeaker;
    }

    public void setPauseDisplay(boolean pauseDisplay) {
        isPauseDisplay = pauseDisplay;
    }

    public void setPlatForm(boolean platForm) {
        isPlatForm = platForm;
    }

    public void setPrivateChating(boolean privateChating) {
        isPrivateChating = privateChating;
    }

    public void setRelativeUid(long relativeUid) {
        this.relativeUid = relativeUid;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoDealState(VideoDealState videoDealState) {
        this.videoDealState = videoDealState;
    }

    /**
     * Lists every field except upTime and isCameraCover. It reads nickName and isChatMute raw, so
     * a null name prints as null and the mute flag appears without the role override.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "isNet=" + isNet +
                ", uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", roleType=" + roleType +
                ", thumbnail='" + thumbnail + '\'' +
                ", isBrush=" + isBrush +
                ", cupCount=" + cupCount +
                ", isHandUp=" + isHandUp +
                ", isOpenMic=" + isOpenMic +
                ", isControlMic=" + isControlMic +
                ", isOpenSpeaker=" + isOpenSpeaker +
                ", micTime=" + micTime +
                ", isOpenCamera=" + isOpenCamera +
                ", isControlCamera=" + isControlCamera +
                ", isSpeaker=" + isSpeaker +
                ", isPauseDisplay=" + isPauseDisplay +
                ", isCameraBad=" + isCameraBad +
                ", frontFaceCamera=" + frontFaceCamera +
                ", isCameraMirror=" + isCameraMirror +
                ", deviceType=" + deviceType +
                ", deviceSelectedState=" + deviceSelectedState +
                ", isBlackboard=" + isBlackboard +
                ", isPlatForm=" + isPlatForm +
                ", relativeUid=" + relativeUid +
                ", isPrivateChating=" + isPrivateChating +
                ", isNewObj=" + isNewObj +
                ", appInBackground=" + appInBackground +
                ", videoDealState=" + videoDealState +
                ", isOffline=" + isOffline +
                ", isAbsenteeism=" + isAbsenteeism +
                ", isChatMute=" + isChatMute +
                '}';
    }
}
