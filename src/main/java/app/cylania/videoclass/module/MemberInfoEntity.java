/*
 * Carries a member's state together with device details: deviceType, deviceId, appVersion and a
 * timestamp. It extends BaseDataEntity with itself as the type argument and implements IEvent from
 * the app's event-bus package. There is no declared constructor, so a new instance has zero, false
 * or null in every field except relativeUid, which starts at -1. All fields are set and read
 * through plain accessors, and toString prints every one of them.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;
import app.cylania.base.eventbus.IEvent;

@Keep
public class MemberInfoEntity extends BaseDataEntity<MemberInfoEntity> implements IEvent {

    long uid;

    String nickname;

    boolean bannedMic;

    /**
     * A long with no unit fixed here. It is 0 until setTimestamp is called.
     */
    long timestamp;

    boolean bannedCamera;

    int roleType;

    boolean brush;

    String portraitUrl;

    String thumbnail;

    int cupCount;

    boolean platForm;

    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from a real id of 0.
     */
    long relativeUid = -1L;

    /**
     * deviceType, deviceId, appVersion and deviceGrade stay at 0, null, null and 0 until set.
     */
    int deviceType;

    String deviceId;

    String appVersion;

    int deviceGrade;

    public String getAppVersion() {
        return appVersion;
    }

    public int getCupCount() {
        return cupCount;
    }

    public int getDeviceGrade() {
        return deviceGrade;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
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

    public long getTimestamp() {
        return timestamp;
    }

    public long getUid() {
        return uid;
    }

    public boolean isBannedCamera() {
        return bannedCamera;
    }

    public boolean isBannedMic() {
        return bannedMic;
    }

    public boolean isBrush() {
        return brush;
    }

    public boolean isPlatForm() {
        return platForm;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBannedCamera(boolean bannedCamera) {
        this.bannedCamera = bannedCamera;
    }

    public void setBannedMic(boolean bannedMic) {
        this.bannedMic = bannedMic;
    }

    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    public void setDeviceGrade(int deviceGrade) {
        this.deviceGrade = deviceGrade;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatForm(boolean platForm) {
        this.platForm = platForm;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRelativeUid(long relativeUid) {
        this.relativeUid = relativeUid;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. Unset strings show as 'null'.
        return "MemberInfoEntity{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", bannedMic=" + bannedMic +
                ", timestamp=" + timestamp +
                ", bannedCamera=" + bannedCamera +
                ", roleType=" + roleType +
                ", brush=" + brush +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", cupCount=" + cupCount +
                ", platForm=" + platForm +
                ", relativeUid=" + relativeUid +
                ", deviceType=" + deviceType +
                ", deviceId='" + deviceId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceGrade=" + deviceGrade +
                '}';
    }
}
