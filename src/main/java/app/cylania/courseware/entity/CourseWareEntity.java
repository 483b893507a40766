/*
 * Plain data holder for one courseware item: an id, an integer type code, a name, and a time and a
 * size kept as strings. It has public fields plus getters and setters, and toString builds a debug
 * text of all five values.
 */
package app.cylania.courseware.entity;

import org.jetbrains.annotations.NotNull;

import unnamed.StringUtils2;

public class CourseWareEntity {
    public long courseWareId;
    public int courseWareType;
    public String courseWareName;
    /**
     * Held as text and never parsed into a date or duration here.
     */
    public String courseWareTime;
    /** 课件文件大小 */
    public String courseWareSize;

    public long getCourseWareId() {
        return courseWareId;
    }

    public String getCourseWareName() {
        return courseWareName;
    }

    public String getCourseWareSize() {
        return courseWareSize;
    }

    public String getCourseWareTime() {
        return courseWareTime;
    }

    public int getCourseWareType() {
        return courseWareType;
    }

    public void setCourseWareId(long courseWareId) {
        this.courseWareId = courseWareId;
    }

    public void setCourseWareName(String courseWareName) {
        this.courseWareName = courseWareName;
    }

    public void setCourseWareSize(String courseWareSize) {
        this.courseWareSize = courseWareSize;
    }

    public void setCourseWareTime(String courseWareTime) {
        this.courseWareTime = courseWareTime;
    }

    public void setCourseWareType(int courseWareType) {
        this.courseWareType = courseWareType;
    }

    @Override
    public @NotNull String toString() {
        // The builder collects every field up to the size label, and the size value and the
        // closing quote and brace are passed separately to StringUtils2.appendAndToString. A null
        // name or time is appended by StringBuilder as the text null.
        return StringUtils2.appendAndToString(new StringBuilder("CourseWareEntity{courseWareId=").append(courseWareId)
                .append(", courseWareType=").append(courseWareType).append(", courseWareName='").append(courseWareName)
                .append("', courseWareTime='").append(courseWareTime)
                .append("', courseWareSize='"), courseWareSize, "'}");
    }
}
