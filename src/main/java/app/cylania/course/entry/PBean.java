/*
 * Used by CoursePlayBackInfo and StatusInfo as their p field, it holds a course id, role, title
 * and video URL along with an int status and a message string.
 */
package app.cylania.course.entry;

import androidx.annotation.Keep;

@Keep
public class PBean {

    private String c_id;
    /**
     * status is a primitive int, so it reads 0 when never set, while the string fields read null.
     */
    private int status;
    private String c_role;
    private String c_title;
    private String c_videoUrl;
    private String msg;

    public String getC_id() {
        return c_id;
    }

    public int getStatus() {
        return status;
    }

    public String getC_role() {
        return c_role;
    }

    public String getC_title() {
        return c_title;
    }

    public String getC_videoUrl() {
        return c_videoUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setC_role(String c_role) {
        this.c_role = c_role;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public void setC_videoUrl(String c_videoUrl) {
        this.c_videoUrl = c_videoUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
