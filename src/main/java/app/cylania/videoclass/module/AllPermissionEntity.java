/*
 * Carries one class's details and the current user's rights as a serializable data entity. These
 * cover schedule times, creator, room number, links, teacher and student names, capacity, package
 * code, state flags and report or statistic links, plus nested setting, permission and school
 * entities. Nearly every member is a plain getter or setter. getMaxNumber() and isOverSea() are
 * the two places where the nested permission entity, when present, overrides the class's own
 * maxCount and packageCode. toString() lists every field for logging.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AllPermissionEntity extends BaseDataEntity<AllPermissionEntity> implements Serializable {
    /**
     * The three nested entities are package-private and may be null; only permission is consulted
     * by the derived getters below.
     */
    CurrentClassSettingEntity    setting;
    CurrentUserPermissionEntity  permission;
    SchoolStatusEntity           school;
    private String  id;
    /**
     * title, teacherName and classInfoName default to empty strings, so their getters return
     * non-null until a setter passes null.
     */
    private String  title         = "";
    private long    startTime;
    private long    realStartTime;
    private long    realEndTime;
    private long    creator;
    private String  classroomNum;
    private String  joinUrl;
    private String  website;
    private String  teacherName   = "";
    /**
     * readyTime and extraTime start at 0 and are returned as stored; nothing here converts their
     * units.
     */
    private long    readyTime     = 0L;
    private long    extraTime     = 0L;
    /**
     * editor, delete and invite default to true, unlike the other boolean flags, which start
     * false.
     */
    private boolean editor        = true;
    private boolean delete        = true;
    private boolean invite        = true;
    /**
     * Read by isOverSea() only while permission is null, where codes 4, 5 and 6 count as overseas.
     */
    private int     packageCode   = 0;
    /**
     * Default capacity of 50, returned by getMaxNumber() only while permission is null.
     */
    private int     maxCount      = 50;
    /**
     * classState starts at 1 and is only stored and returned here.
     */
    private int     classState    = 1;
    private long    duration      = 0L;
    private int     teaEvaluation = 0;
    private String         assistantName;
    /**
     * Starts as an empty mutable list; setStudentNames() swaps in the caller's list and
     * getStudentNames() returns that same instance, so edits by callers show up here.
     */
    private List<String>   studentNames    = new ArrayList<>();
    private boolean        showUserList;
    private String         classInfoName   = "";
    private String         integralUrl;
    private String         reportUrl;
    private String           statisticUrl;
    private boolean        integralStatus;
    private boolean        reportStatus;
    private boolean        statisticStatus;
    private boolean        lessonPreviewResourceEnable;
    private boolean        lessonShowExtraTime;
    private boolean        lessonReviewResourceEnable;

    public String getAssistantName() {
        return assistantName;
    }

    public String getClassInfoName() {
        return classInfoName;
    }

    public int getClassState() {
        return classState;
    }

    public String getClassroomNum() {
        return classroomNum;
    }

    public long getCreator() {
        return creator;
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

    public String getIntegralUrl() {
        return integralUrl;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Prefers the permission entity's limit and falls back to maxCount. With no permission set and
     * defaults untouched this returns 50, while getMaxCount() always returns the raw field.
     */
    public int getMaxNumber() {
        if (permission != null) return permission.getMaxNumber();
        return maxCount;
    }

    public int getPackageCode() {
        return packageCode;
    }

    public CurrentUserPermissionEntity getPermission() {
        return permission;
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

    public String getReportUrl() {
        return reportUrl;
    }

    public SchoolStatusEntity getSchool() {
        return school;
    }

    public CurrentClassSettingEntity getSetting() {
        return setting;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatisticUrl() {
        return statisticUrl;
    }

    public List<String> getStudentNames() {
        return studentNames;
    }

    public int getTeaEvaluation() {
        return teaEvaluation;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isEditor() {
        return editor;
    }

    public boolean isIntegralStatus() {
        return integralStatus;
    }

    public boolean isInvite() {
        return invite;
    }

    public boolean isLessonPreviewResourceEnable() {
        return lessonPreviewResourceEnable;
    }

    public boolean isLessonReviewResourceEnable() {
        return lessonReviewResourceEnable;
    }

    public boolean isLessonShowExtraTime() {
        return lessonShowExtraTime;
    }

    /**
     * Without a permission entity the answer comes from packageCode: 5 gives true and the default
     * 0 gives false. Once setPermission() supplies an entity, packageCode is ignored.
     */
    public boolean isOverSea() {
        if (permission == null) return packageCode == 4 || packageCode == 5 || packageCode == 6;
        return permission.isOverSea();
    }

    public boolean isReportStatus() {
        return reportStatus;
    }

    public boolean isShowUserList() {
        return showUserList;
    }

    public boolean isStatisticStatus() {
        return statisticStatus;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public void setClassInfoName(String classInfoName) {
        this.classInfoName = classInfoName;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    public void setClassroomNum(String classroomNum) {
        this.classroomNum = classroomNum;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegralStatus(boolean integralStatus) {
        this.integralStatus = integralStatus;
    }

    public void setIntegralUrl(String integralUrl) {
        this.integralUrl = integralUrl;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setLessonPreviewResourceEnable(boolean lessonPreviewResourceEnable) {
        this.lessonPreviewResourceEnable = lessonPreviewResourceEnable;
    }

    public void setLessonReviewResourceEnable(boolean lessonReviewResourceEnable) {
        this.lessonReviewResourceEnable = lessonReviewResourceEnable;
    }

    public void setLessonShowExtraTime(boolean lessonShowExtraTime) {
        this.lessonShowExtraTime = lessonShowExtraTime;
    }

    /**
     * Changes getMaxNumber() only while no permission entity is set.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Changes isOverSea() only while no permission entity is set.
     */
    public void setPackageCode(int packageCode) {
        this.packageCode = packageCode;
    }

    /**
     * A non-null entity makes getMaxNumber() and isOverSea() delegate to it; null restores the
     * local fallbacks.
     */
    public void setPermission(CurrentUserPermissionEntity permission) {
        this.permission = permission;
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

    public void setReportStatus(boolean reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setSchool(SchoolStatusEntity school) {
        this.school = school;
    }

    public void setSetting(CurrentClassSettingEntity setting) {
        this.setting = setting;
    }

    public void setShowUserList(boolean showUserList) {
        this.showUserList = showUserList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatisticStatus(boolean statisticStatus) {
        this.statisticStatus = statisticStatus;
    }

    public void setStatisticUrl(String statisticUrl) {
        this.statisticUrl = statisticUrl;
    }

    /**
     * Stores the given reference without copying it; a null list makes getStudentNames() return
     * null.
     */
    public void setStudentNames(List<String> studentNames) {
        this.studentNames = studentNames;
    }

    public void setTeaEvaluation(int teaEvaluation) {
        this.teaEvaluation = teaEvaluation;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * String fields are wrapped in single quotes and nulls print as null; the nested entities and
     * the list print through their own toString().
     */
    @Override
    public String toString() {
        return "AllPermissionEntity{" +
                "setting=" + setting +
                ", permission=" + permission +
                ", school=" + school +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", creator=" + creator +
                ", classroomNum='" + classroomNum + '\'' +
                ", joinUrl='" + joinUrl + '\'' +
                ", website='" + website + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", readyTime=" + readyTime +
                ", extraTime=" + extraTime +
                ", editor=" + editor +
                ", delete=" + delete +
                ", invite=" + invite +
                ", packageCode=" + packageCode +
                ", maxCount=" + maxCount +
                ", classState=" + classState +
                ", duration=" + duration +
                ", teaEvaluation=" + teaEvaluation +
                ", assistantName='" + assistantName + '\'' +
                ", studentNames=" + studentNames +
                ", showUserList=" + showUserList +
                ", classInfoName='" + classInfoName + '\'' +
                ", integralUrl='" + integralUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", statisticUrl='" + statisticUrl + '\'' +
                ", integralStatus=" + integralStatus +
                ", reportStatus=" + reportStatus +
                ", statisticStatus=" + statisticStatus +
                ", lessonPreviewResourceEnable=" + lessonPreviewResourceEnable +
                ", lessonShowExtraTime=" + lessonShowExtraTime +
                ", lessonReviewResourceEnable=" + lessonReviewResourceEnable +
                '}';
    }
}
