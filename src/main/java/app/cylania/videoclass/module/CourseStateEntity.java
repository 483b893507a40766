/*
 * Carries one snapshot of classroom state: a recording state string, a teacher string, the
 * bannedMic/bannedCamera and allBan flags, self-open permissions, several names, timing values,
 * the raised-hand and platform id lists and display options. It extends BaseDataEntity typed to
 * itself and is kept from shrinking by @Keep. Each accessor reads or writes its field directly
 * with no checks; reference fields start null and numbers at zero except raiseHandAnimation.
 * Fields carrying a V2 suffix are exposed through accessors whose names drop it.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import java.util.List;

@Keep
public class CourseStateEntity extends BaseDataEntity<CourseStateEntity> {
    /**
     * Reference fields such as recordeState, teacher and the names have no initializer, so their
     * getters return null until set, unlike the "" defaults in ConfigDeviceData.
     */
    String recordeState;
    String teacher;
    boolean bannedMic;
    boolean bannedCamera;
    boolean allBanMic;
    boolean allBanCamera;
    /**
     * ctime, endTime, readyTime and extraTime are raw longs with no unit conversion or ordering
     * check; setEndTime can store a value below getCtime without complaint.
     */
    long ctime;
    long endTime;
    boolean globalAllowSelfOpenCamera;
    boolean globalAllowSelfOpenMic;
    String classroomName;
    String creatorName;
    String courseName;
    long readyTime;
    long extraTime;
    /**
     * Both lists start null and are stored and returned by reference, so getRaisedHandList() may
     * be null and callers must check before iterating, and a list passed to a setter stays shared
     * with the caller.
     */
    List<Long> raisedHandList;
    /**
     * platformListV2 is read and written by getPlatformList and setPlatformList, and
     * platformModelV2 by getPlatformModel and setPlatformModel; the accessor names drop the V2
     * suffix.
     */
    List<Long> platformListV2;
    long carousel;
    String website;
    int platformModelV2;
    int nameModifyModel;
    int platformCountV2;
    /**
     * raiseHandAnimation is the only field with a non-zero initial value, 1, so a fresh instance
     * reports getRaiseHandAnimation() == 1 until the setter changes it.
     */
    int raiseHandAnimation = 1;

    public long getCarousel() {
        return carousel;
    }

    public int getPlatformModel() {
        return platformModelV2;
    }

    public String getWebsite() {
        return website;
    }

    public List<Long> getPlatformList() {
        return platformListV2;
    }

    public List<Long> getRaisedHandList() {
        return raisedHandList;
    }

    public long getExtraTime() {
        return extraTime;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getRecordeState() {
        return recordeState;
    }

    public String getTeacher() {
        return teacher;
    }

    public boolean isBannedMic() {
        return bannedMic;
    }

    public boolean isBannedCamera() {
        return bannedCamera;
    }

    public boolean isAllBanMic() {
        return allBanMic;
    }

    public boolean isAllBanCamera() {
        return allBanCamera;
    }

    public long getCtime() {
        return ctime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isGlobalAllowSelfOpenCamera() {
        return globalAllowSelfOpenCamera;
    }

    public boolean isGlobalAllowSelfOpenMic() {
        return globalAllowSelfOpenMic;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setRecordeState(String recordeState) {
        this.recordeState = recordeState;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setBannedMic(boolean bannedMic) {
        this.bannedMic = bannedMic;
    }

    public void setBannedCamera(boolean bannedCamera) {
        this.bannedCamera = bannedCamera;
    }

    public void setAllBanMic(boolean allBanMic) {
        this.allBanMic = allBanMic;
    }

    public void setAllBanCamera(boolean allBanCamera) {
        this.allBanCamera = allBanCamera;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGlobalAllowSelfOpenCamera(boolean globalAllowSelfOpenCamera) {
        this.globalAllowSelfOpenCamera = globalAllowSelfOpenCamera;
    }

    public void setGlobalAllowSelfOpenMic(boolean globalAllowSelfOpenMic) {
        this.globalAllowSelfOpenMic = globalAllowSelfOpenMic;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public void setRaisedHandList(List<Long> raisedHandList) {
        this.raisedHandList = raisedHandList;
    }

    public void setPlatformList(List<Long> platformList) {
        this.platformListV2 = platformList;
    }

    public void setCarousel(long carousel) {
        this.carousel = carousel;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPlatformModel(int platformModel) {
        this.platformModelV2 = platformModel;
    }

    public int getNameModifyModel() {
        return nameModifyModel;
    }

    public void setNameModifyModel(int nameModifyModel) {
        this.nameModifyModel = nameModifyModel;
    }

    public int getRaiseHandAnimation() {
        return raiseHandAnimation;
    }

    public void setRaiseHandAnimation(int raiseHandAnimation) {
        this.raiseHandAnimation = raiseHandAnimation;
    }

    @Override
    public String toString() {
        // Concatenates the fields on one line, quoting Strings and printing lists through their
        // own toString, so a null list prints raisedHandList=null; the V2 fields appear under the
        // labels platformList and platformModel.
        return "CourseStateEntity{" + "recordeState='" + recordeState + '\'' + ", teacher='" + teacher + '\'' + ", bannedMic=" + bannedMic + ", bannedCamera=" + bannedCamera + ", allBanMic=" + allBanMic + ", allBanCamera=" + allBanCamera + ", ctime=" + ctime + ", endTime=" + endTime + ", globalAllowSelfOpenCamera=" + globalAllowSelfOpenCamera + ", globalAllowSelfOpenMic=" + globalAllowSelfOpenMic + ", classroomName='" + classroomName + '\'' + ", creatorName='" + creatorName + '\'' + ", courseName='" + courseName + '\'' + ", readyTime=" + readyTime + ", extraTime=" + extraTime + ", raisedHandList=" + raisedHandList + ", platformList=" + platformListV2 + ", carousel=" + carousel + ", website='" + website + '\'' + ", platformModel=" + platformModelV2 + ", nameModifyModel=" + nameModifyModel + ", raiseHandAnimation=" + raiseHandAnimation + '}';
    }
}
