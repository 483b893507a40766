/*
 * Carries a course's details as an IEvent so it can travel over RxBus or RxBusF: a type string
 * plus a ContentBean holding the video URL, title, id, role, user count, start and end times, and
 * extra and ready times. Every member is a plain getter or setter with no checks. @Keep keeps both
 * classes and their members from being removed or renamed by code shrinking.
 */
package app.cylania.course.entry;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class CourseInfo implements IEvent {

    /**
     * content stays null until setContent is called, and getContent returns it as is.
     */
    private ContentBean content;
    private String type;

    public ContentBean getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Because the class is static, a ContentBean can be created on its own without an enclosing
     * CourseInfo.
     */
    @Keep
    public static class ContentBean {

        private String c_videoUrl;
        private String c_title;
        private String c_id;
        private String c_role;
        private int c_userCount;
        /**
         * The start and end times are long while extraTime and readyTime are int; no unit or
         * ordering between them is enforced here.
         */
        private long c_startTime;
        private int extraTime;
        private long c_endTime;
        private int readyTime;

        public String getC_videoUrl() {
            return c_videoUrl;
        }

        public String getC_title() {
            return c_title;
        }

        public String getC_id() {
            return c_id;
        }

        public String getC_role() {
            return c_role;
        }

        public int getC_userCount() {
            return c_userCount;
        }

        public long getC_startTime() {
            return c_startTime;
        }

        public int getExtraTime() {
            return extraTime;
        }

        public long getC_endTime() {
            return c_endTime;
        }

        public int getReadyTime() {
            return readyTime;
        }

        public void setC_videoUrl(String c_videoUrl) {
            this.c_videoUrl = c_videoUrl;
        }

        public void setC_title(String c_title) {
            this.c_title = c_title;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public void setC_role(String c_role) {
            this.c_role = c_role;
        }

        public void setC_userCount(int c_userCount) {
            this.c_userCount = c_userCount;
        }

        public void setC_startTime(long c_startTime) {
            this.c_startTime = c_startTime;
        }

        public void setExtraTime(int extraTime) {
            this.extraTime = extraTime;
        }

        public void setC_endTime(long c_endTime) {
            this.c_endTime = c_endTime;
        }

        public void setReadyTime(int readyTime) {
            this.readyTime = readyTime;
        }
    }
}
