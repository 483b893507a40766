/*
 * Holds one member's display and permission state: uid, nickname, mic and camera bans, two image
 * URLs, the platForm and brush flags, and a cup count. roleType, deviceGrade and relativeUid are
 * not constructor parameters. They start at 0, 0 and -1 and change only through their setters. The
 * class has no logic beyond its accessors and a toString that prints every field.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep

public class MemberData {
  /**
   * Set by the constructor and changed only through setUid.
   */
  long uid;

    String nickname;

    boolean bannedMic;

    boolean bannedCamera;

    String portraitUrl;

    String thumbnail;

    boolean platForm;

    boolean brush;

    int cupCount;

    /**
     * Not a constructor parameter, so it stays 0 until setRoleType is called.
     */
    int roleType;

    /**
     * Explicitly 0, which matches the Java default. It changes only through setDeviceGrade.
     */
    int deviceGrade = 0;

    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from a real id of 0.
     */
    long relativeUid = -1L;

    /**
     * The four booleans are positional, in the order bannedMic, bannedCamera, platForm, brush.
     * Swapping two of them compiles and stores each flag in the other field. roleType, deviceGrade
     * and relativeUid keep their defaults.
     */
    public MemberData(long uid, String nickname, boolean bannedMic, boolean bannedCamera, String portraitUrl, String thumbnail, boolean platForm, boolean brush, int cupCount) {
        this.uid = uid;
        this.nickname = nickname;
        this.bannedMic = bannedMic;
        this.bannedCamera = bannedCamera;
        this.portraitUrl = portraitUrl;
        this.thumbnail = thumbnail;
        this.platForm = platForm;
        this.brush = brush;
        this.cupCount = cupCount;
    }

    public int getCupCount() {
        return cupCount;
    }

    public int getDeviceGrade() {
        return deviceGrade;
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

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints roleType, relativeUid and deviceGrade last, after the constructor fields. That
        // order differs from the order of declaration.
        return "MemberData{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", bannedMic=" + bannedMic +
                ", bannedCamera=" + bannedCamera +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", platForm=" + platForm +
                ", brush=" + brush +
                ", cupCount=" + cupCount +
                ", roleType=" + roleType +
                ", relativeUid=" + relativeUid +
                ", deviceGrade=" + deviceGrade +
                '}';
    }
}
