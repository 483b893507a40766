/*
 * Describes a class room as a plain value object with getters and setters. The static
 * roomInfoToMap builds a key-value map for a room request. That map fills scene, music, screen,
 * resolution and noLimit with fixed default strings and takes only title, start time, duration,
 * follow and id from the caller. The @Keep annotation keeps the class and its members from being
 * removed or renamed by code shrinking.
 */
package app.cylania.course.widget.room.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class RoomInfo {
    /**
     * Sentinel meaning no start time. roomInfoToMap leaves the startTime key out when it sees this
     * value.
     */
    public final static long INVALID_START_TIME = -1;
    /**
     * Starts at -1 rather than 0 until setBillingMode is called.
     */
    private int billingMode = -1;

    private String scene;
    /**
     * 名称
     */
    private String title;
    /**
     * 开课时间
     */
    private long startTime;
    /**
     * 课时
     */
    private long duration;
    /**
     * 跟进
     */
    private int follow;
    /**
     * room_id
     */
    private String id;
    /**
     * 画质
     */
    private String resolutionType;
    /**
     * music
     */
    private String music;
    /**
     * 布局
     */
    private String screen;

    /**
     * Leaves every field at its default, so startTime is 0 here, not INVALID_START_TIME, and
     * billingMode is -1.
     */
    public RoomInfo() {
    }

    /**
     * Returns a new mutable map on each call. The defaults are strings, while startTime and
     * duration are boxed as Long and follow as Integer. Example: roomInfoToMap("Math", -1, 45, 1,
     * "") yields title, the five fixed defaults, duration 45 and follow 1, with neither startTime
     * nor id.
     */
    public static HashMap<String, Object> roomInfoToMap(String title, long startTime, long duration, int follow, String id) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("title", title);
        content.put("scene", "0");
        content.put("music", "0");
        content.put("screen", "2");
        content.put("resolutionType", "RESOLUTION_480P");
        content.put("noLimit", "0");
        // Compared against the sentinel only, so a start time of 0 is still put in the map.
        if (INVALID_START_TIME != startTime) {
            content.put("startTime", startTime);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves the id key out.
        if (!TextUtils.isEmpty(id)) {
            content.put("id", id);
        }
        content.put("duration", duration);
        content.put("follow", follow);
        return content;
    }

    public int getBillingMode() {
        return billingMode;
    }

    public long getDuration() {
        return duration;
    }

    public int getFollow() {
        return follow;
    }

    public String getId() {
        return id;
    }

    public String getMusic() {
        return music;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public String getScene() {
        return scene;
    }

    public String getScreen() {
        return screen;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setBillingMode( int billingMode ) {
        this.billingMode = billingMode;
    }

    public void setDuration( long duration ) {
        this.duration = duration;
    }

    public void setFollow( int follow ) {
        this.follow = follow;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setMusic( String music ) {
        this.music = music;
    }

    public void setResolutionType( String resolutionType ) {
        this.resolutionType = resolutionType;
    }

    public void setScene( String scene ) {
        this.scene = scene;
    }

    public void setScreen( String screen ) {
        this.screen = screen;
    }

    public void setStartTime( long startTime ) {
        this.startTime = startTime;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "RoomInfo{" +
                "  scene='" + scene + '\'' +
                ", music='" + music + '\'' +
                ", screen='" + screen + '\'' +
                ", resolutionType='" + resolutionType + '\'' +
                ", title='" + title + '\'' +
                ", startTime='" + startTime + '\'' +
                ", duration='" + duration + '\'' +
                ", follow='" + follow + '\'' +
                ", billingMode='" + billingMode + '\'' +
                '}';
    }

    /**
     * Sets only the four display fields. startTime stays 0, billingMode stays -1 and the other
     * fields stay null or 0.
     */
    public RoomInfo(String title, String music, String screen, String resolutionType) {
        this.title = title;
        this.music = music;
        this.screen = screen;
        this.resolutionType = resolutionType;
    }
}
