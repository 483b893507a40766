/*
 * Same shape as CoursePlayBackInfo except that wid is a Long, so it may be null, and unboxing a
 * null wid into a long throws NullPointerException.
 */
package app.cylania.course.entry;

import androidx.annotation.Keep;

@Keep
public class StatusInfo {

    // 字段名与 JSON 键一致
    private String a;
    private String c;
    private Long wid;
    private PBean p;

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public Long getWid() {
        return wid;
    }

    public PBean getP() {
        return p;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setWid(Long wid) {
        this.wid = wid;
    }

    public void setP(PBean p) {
        this.p = p;
    }
}
