/*
 * Models a response carrying a list of reservation records, each with an id, title, media
 * settings, planned and actual times, creator, classroom number and join link. The outer class
 * only holds the list in its data field. Each ReservationItemEntity implements MultiItemEntity so
 * a multi-type list adapter can choose a layout from its itemType, and Cloneable so clone can copy
 * a record. Apart from toString, clone and the empty constructor, its methods only read or write
 * one field.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

@Keep
public class ReservationItemEntityList extends BaseDataEntity<ReservationItemEntityList> {

    /**
     * Named data while the accessors say reservationItemEntityList, so field-based mapping uses
     * the key data; null until set.
     */
    private List<ReservationItemEntity> data;

    /**
     * Returns the stored reference, not a copy, so a caller's edits reach this object.
     */
    public List<ReservationItemEntity> getReservationItemEntityList() {
        return data;
    }

    public void setReservationItemEntityList(List<ReservationItemEntity> reservationItemEntityList) {
        this.data = reservationItemEntityList;
    }

    /**
     * Also a BaseDataEntity in its own right, typed on itself like the outer class.
     */
    @Keep
    public static class ReservationItemEntity extends BaseDataEntity<ReservationItemEntity> implements MultiItemEntity, Cloneable {
        private String id;
        private String music;
        private String screen;
        private String resolutionType;
        private String title;
        private long startTime;
        private long duration;
        private long realStartTime;
        private long realEndTime;
        private long currentTime;
        private long creator;
        private String classroomNum;
        private String joinUrl;
        /**
         * Starts at 0, equal to ItemType_Default, so a record uses the default view type until
         * setItemType(ItemType_Show) is called.
         */
        private int itemType = 0;

        /**
         * The two itemType values this class names; setItemType stores any int without checking
         * against them.
         */
        public static final int ItemType_Default = 0; //默认
        public static final int ItemType_Show = 1; //展示

        /**
         * The only constructor, and empty, so every field keeps its initializer or Java default,
         * itemType included at 0.
         */
        public ReservationItemEntity() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMusic() {
            return music;
        }

        public void setMusic(String music) {
            this.music = music;
        }

        public String getScreen() {
            return screen;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public String getResolutionType() {
            return resolutionType;
        }

        public void setResolutionType(String resolutionType) {
            this.resolutionType = resolutionType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getRealStartTime() {
            return realStartTime;
        }

        public void setRealStartTime(long realStartTime) {
            this.realStartTime = realStartTime;
        }

        public long getRealEndTime() {
            return realEndTime;
        }

        public void setRealEndTime(long realEndTime) {
            this.realEndTime = realEndTime;
        }

        public long getCreator() {
            return creator;
        }

        public void setCreator(long creator) {
            this.creator = creator;
        }

        public String getClassroomNum() {
            return classroomNum;
        }

        public void setClassroomNum(String classroomNum) {
            this.classroomNum = classroomNum;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public String getJoinUrl() {
            return joinUrl;
        }

        public void setJoinUrl(String joinUrl) {
            this.joinUrl = joinUrl;
        }

        /**
         * MultiItemEntity hook that hands the stored itemType to the adapter, which picks a view
         * type from it.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Lists the identity, media and timing fields but leaves out currentTime and itemType.
         */
        @Override
        public String toString() {
            return "ReservationItemEntity{" +
                    "id=" + id +
                    ", music='" + music +
                    ", screen=" + screen +
                    ", resolutionType=" + resolutionType +
                    ", title=" + title +
                    ", startTime=" + startTime +
                    ", duration='" + duration +
                    ", realStartTime=" + realStartTime +
                    ", realEndTime=" + realEndTime +
                    ", creator=" + creator +
                    ", classroomNum='" + classroomNum +
                    ", joinUrl=" + joinUrl +
                    '}';
        }

        /**
         * Casts the superclass clone to this type; if CloneNotSupportedException is thrown, its
         * stack trace is printed and null is returned, so a caller must be ready for a null copy.
         */
        @Override
        public Object clone(){
            ReservationItemEntity o = null;
            try{
                o = (ReservationItemEntity)super.clone();
            }catch(CloneNotSupportedException e){
                e.printStackTrace();
            }
            return o;
        }
    }
}
