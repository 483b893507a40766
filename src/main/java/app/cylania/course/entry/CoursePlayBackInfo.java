/*
 * A playback message holder with string fields a and c, an untyped wid and a PBean p, each with a
 * plain getter and setter.
 */
package app.cylania.course.entry;

import androidx.annotation.Keep;

@Keep
public class CoursePlayBackInfo {
    // 字段名与 JSON 键一致
    private String a;
    private String c;
    /**
     * wid is an Object here, while StatusInfo types it as Long, so readers must check its type
     * before using it.
     */
    private Object wid;
    private PBean p;

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public Object getWid() {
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

    public void setWid(Object wid) {
        this.wid = wid;
    }

    public void setP(PBean p) {
        this.p = p;
    }
}
