/*
 * Models one class session as received from the server, with Gson mapping each JSON key named in
 * @SerializedName onto a field. The fields cover schedule and actual times in milliseconds, names,
 * playback addresses, recording and attendance flags, and watermark settings. The class also
 * serves as a list row through MultiItemEntity, where getItemType returns layoutType so an adapter
 * can tell an empty placeholder from a normal row. Gson builds it through the no-arg constructor,
 * so initializers such as watermarkOpacity = 10 survive when the JSON omits those keys.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 对应于接口的`Classroom`
 */
@Keep
public class Classroom implements MultiItemEntity {

    /**
     * These are the values getItemType reports. A row built with new Classroom(ItemType_EMPTY)
     * reports 0, while objects parsed from JSON or made with the no-arg constructor report 1
     * unless layoutType is changed.
     */
    public static final int ItemType_EMPTY = 0;  //空数据
    public static final int ItemType_Default = 1;  //默认数据


    @SerializedName("id")
    String id;

    /** 标题 */
    @SerializedName("title")
    String title;

    /** 预定开始时间(ms) */
    @SerializedName("startTime")
    long startTime;

    /** 预定时间长度(ms) */
    @SerializedName("duration")
    long duration;

    /** 机构名称 */
    @SerializedName("orgName")
    String orgName;
    /** 老师名称 */
    @SerializedName("teacher")
    String teacher;

    /**
     * 预计准备时间(ms)
     */
    @SerializedName("readyTime")
    long readyTime;

    /**
     * 预留的时间（ms） 结束课程后可以继续使用班级信息的时间
     */
    @SerializedName("extraTime")
    long extraTime;


    /**
     * 当前教室的服务器时间
     */
    @SerializedName("currentTime")
    long currentTime;


    /**
     * 教室号
     */
    @SerializedName("classroomNum")
    String classroomNum;

    /** 实际上课开始时间 */
    @SerializedName("realStartTime")
    long realStartTime;

    /** 实际上课结束时间 */
    @SerializedName("realEndTime")
    long realEndTime;

    /** 课程类型 */
    @SerializedName("sessionType")
    int sessionType;


    /**
     * 播放课程地址
     */
    @SerializedName("playbackUrl")
    String playbackUrl;

    /**
     * 播放转码 .m3u8的地址
     */
    @SerializedName("playerPlaybackUrl")
    String playerPlaybackUrl;

    /**
     * 录课状态
     */
    @SerializedName("recordStatus")
    int recordStatus;

    /**
     * This field has no initializer, so it reads false when the server omits the key.
     */
    @SerializedName("lessonHoursStatistics")
    boolean lessonHoursStatistics;


    /**
     * 是否减课时
     */
    @SerializedName("reduceLesson")
    boolean reduceLesson;

    /** 是否启用考勤 */
    @SerializedName("attendance")
    boolean attendance;

    /**
     * 是否显示水印
     */
    @SerializedName("showWatermark")
    private boolean showWatermark;

    /**
     * 水印内容值
     */
    @SerializedName("watermarkValue")
    private String watermarkValue;

    /**
     * 水印不透明度
     */
    @SerializedName("watermarkOpacity")
    private int watermarkOpacity = 10;

    /**
     * 水印字号pad
     */
    @SerializedName("watermarkWordSizePad")
    private int watermarkWordSizePad = 14;

    /**
     * 水印字号phone
     */
    @SerializedName("watermarkWordSizePhone")
    private int watermarkWordSizePhone = 14;

    /**
     * 滚动水印滚动速度（s）
     */
    @SerializedName("watermarkDynamicSpeed")
    private int watermarkDynamicSpeed;

    /**
     * 禁用游览器
     */
    @SerializedName("disableBrowser")
    private boolean disableBrowser;


    int                  layoutType    = 1;


    /**
     * Gson creates instances through this constructor. That is why parsed objects keep the
     * initializer values (layoutType 1, watermarkOpacity 10, both word sizes 14) whenever their
     * JSON lacks those keys.
     */
    public Classroom() {
    }

    /**
     * Builds a row with only a layout type and every server field at its default. Passing
     * ItemType_EMPTY makes a placeholder item.
     */
    public Classroom(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Sets sixteen fields. playerPlaybackUrl, the lesson, attendance and watermark fields, and
     * disableBrowser are not parameters, so they keep their initial values: watermarkOpacity 10,
     * both word sizes 14, and the rest false, 0 or null.
     */
    public Classroom(int layoutType, String id, String title, long startTime, long duration,
                     String orgName,
                     String teacher
            , long readyTime, long extraTime,
                     long currentTime, String classroomNum
            , long realStartTime,
                     long realEndTime, int sessionType, String playbackUrl
            , int recordStatus) {
        this.layoutType = layoutType;
        this.id = id;
        this.title = title;
        this.startTime = startTime;
        this.duration = duration;
        this.orgName = orgName;
        this.teacher = teacher;
        this.readyTime = readyTime;
        this.extraTime = extraTime;
        this.currentTime = currentTime;
        this.classroomNum = classroomNum;
        this.realStartTime = realStartTime;
        this.realEndTime = realEndTime;
        this.sessionType = sessionType;
        this.playbackUrl = playbackUrl;
        this.recordStatus = recordStatus;
    }

    public String getClassroomNum() {
        return classroomNum;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Returns false unless the server sent disableBrowser as true or setDisableBrowser changed it.
     */
    public boolean getDisableBrowser() {
        return disableBrowser;
    }

    public long getDuration() {
        return duration;
    }

    public long getExtraTime() {
        return extraTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Serves as the adapter's view-type key: 0 for ItemType_EMPTY and 1 for ItemType_Default,
     * unless a caller stored another value.
     */
    @Override
    public int getItemType() {
        return layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getPlayerPlaybackUrl() {
        return playerPlaybackUrl;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public int getSessionType() {
        return sessionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTeacher() {
        return teacher;
    }

    /**
     * Unlike the other String getters, this one turns a null title into an empty string, so
     * callers can display it directly. getTeacher, getOrgName and the rest can still return null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Returns 0 when the key is absent, because the field has no initializer.
     */
    public int getWatermarkDynamicSpeed() {
        return watermarkDynamicSpeed;
    }

    /**
     * Returns 10 when the server did not send watermarkOpacity, from the field's initializer. No
     * range is enforced on values set later.
     */
    public int getWatermarkOpacity() {
        return watermarkOpacity;
    }

    public String getWatermarkValue() {
        return watermarkValue;
    }

    /**
     * Both word-size getters fall back to 14 when their key is missing. Choosing between the pad
     * and phone size is left to the caller.
     */
    public int getWatermarkWordSizePad() {
        return watermarkWordSizePad;
    }

    public int getWatermarkWordSizePhone() {
        return watermarkWordSizePhone;
    }

    public boolean isAttendance() {
        return attendance;
    }

    public boolean isLessonHoursStatistics() {
        return lessonHoursStatistics;
    }

    public boolean isReduceLesson() {
        return reduceLesson;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setAttendance(boolean attendance) {
        this.attendance = attendance;
    }

    public void setClassroomNum(String classroomNum) {
        this.classroomNum = classroomNum;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDisableBrowser(boolean disableBrowser) {
        this.disableBrowser = disableBrowser;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Changing layoutType also changes what getItemType returns, because both read this field.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLessonHoursStatistics(boolean lessonHoursStatistics) {
        this.lessonHoursStatistics = lessonHoursStatistics;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setPlayerPlaybackUrl(String playerPlaybackUrl) {
        this.playerPlaybackUrl = playerPlaybackUrl;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setReduceLesson(boolean reduceLesson) {
        this.reduceLesson = reduceLesson;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * A null stored here reads back as an empty string through getTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatermarkDynamicSpeed(int watermarkDynamicSpeed) {
        this.watermarkDynamicSpeed = watermarkDynamicSpeed;
    }

    public void setWatermarkOpacity(int watermarkOpacity) {
        this.watermarkOpacity = watermarkOpacity;
    }

    public void setWatermarkValue(String watermarkValue) {
        this.watermarkValue = watermarkValue;
    }

    public void setWatermarkWordSizePad(int watermarkWordSizePad) {
        this.watermarkWordSizePad = watermarkWordSizePad;
    }

    public void setWatermarkWordSizePhone(int watermarkWordSizePhone) {
        this.watermarkWordSizePhone = watermarkWordSizePhone;
    }

    @Override
    public String toString() {
        // Prints the raw title field, so a null title shows as null here even though getTitle
        // returns an empty string.
        return "Classroom{" +
                "layoutType=" + layoutType +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", orgName='" + orgName + '\'' +
                ", teacher='" + teacher + '\'' +
                ", readyTime=" + readyTime +
                ", extraTime=" + extraTime +
                ", currentTime=" + currentTime +
                ", classroomNum='" + classroomNum + '\'' +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", sessionType=" + sessionType +
                ", playbackUrl='" + playbackUrl + '\'' +
                ", playerPlaybackUrl='" + playerPlaybackUrl + '\'' +
                ", recordStatus=" + recordStatus +
                ", lessonHoursStatistics=" + lessonHoursStatistics +
                ", reduceLesson=" + reduceLesson +
                ", attendance=" + attendance +
                ", showWatermark=" + showWatermark +
                ", watermarkValue='" + watermarkValue + '\'' +
                ", watermarkOpacity=" + watermarkOpacity +
                ", watermarkWordSizePad=" + watermarkWordSizePad +
                ", watermarkWordSizePhone=" + watermarkWordSizePhone +
                ", watermarkDynamicSpeed=" + watermarkDynamicSpeed +
                ", disableBrowser=" + disableBrowser +
                '}';
    }
}
