/*
 * Holds the settings of the current class: scene, music, screen and resolution type strings,
 * follow and noLimit ints, a duration, a title, a start time and a billing mode. It is a
 * BaseDataEntity subtype with plain accessors that neither check nor convert values, and its
 * toString prints all ten fields.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class CurrentClassSettingEntity extends BaseDataEntity<CurrentClassSettingEntity> {
    String scene;
    String music;
    String screen;
    String resolutionType;
    int follow;
    int noLimit;
    /**
     * duration and startTime are stored as given, with no unit or range check.
     */
    long duration;
    /**
     * title is the only field given an initial value, "", so getTitle() is non-null on a fresh
     * instance while getScene() and the other Strings return null.
     */
    String title = "";
    long startTime;
    /**
     * billingMode is private, unlike the package-private fields around it, so other classes in
     * this package must go through getBillingMode and setBillingMode to reach it.
     */
    private int billingMode;

    public String getScene() {
        return scene;
    }

    public String getMusic() {
        return music;
    }

    public String getScreen() {
        return screen;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public int getFollow() {
        return follow;
    }

    public int getNoLimit() {
        return noLimit;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getBillingMode() {
        return billingMode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setNoLimit(int noLimit) {
        this.noLimit = noLimit;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBillingMode(int billingMode) {
        this.billingMode = billingMode;
    }

    @Override
    public String toString() {
        return "CurrentClassSettingEntity{" +
                "scene='" + scene + '\'' +
                ", music='" + music + '\'' +
                ", screen='" + screen + '\'' +
                ", resolutionType='" + resolutionType + '\'' +
                ", follow=" + follow +
                ", noLimit=" + noLimit +
                ", duration=" + duration +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", billingMode=" + billingMode +
                '}';
    }
}
