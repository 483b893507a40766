/*
 * Generic envelope for one signalling message. The constructors store a channel, action, wid,
 * integer code and a payload of type T, plus an optional remote part of type F, and each field
 * except remote has a getter and setter. The short field names are the JSON keys, so @Keep stops
 * the shrinker from renaming them.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 信令通用数据模型（字段名即信令 JSON 的键） */
@Keep
public class BaseSignalEvent<T, F> {
    int              b;
    String           a;
    T                p;
    F                remote;
    String           wid;
    String           c;

    /**
     * Arguments are stored in the order given: channel goes to c, action to a, code to b and
     * payload to p.
     */
    public BaseSignalEvent(String channel, String action, String wid, int code, T payload, F remote) {
        this.c = channel;
        this.a = action;
        this.wid = wid;
        this.b = code;
        this.p = payload;
        this.remote = remote;
    }

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public T getP() {
        return p;
    }

    public String getWid() {
        return wid;
    }

    public void setA(String action) {
        this.a = action;
    }

    public void setB(int code) {
        this.b = code;
    }

    public void setC(String channel) {
        this.c = channel;
    }

    public void setP(T payload) {
        this.p = payload;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * Same as the six-argument form, but remote is left null, so an event built here carries no
     * remote part.
     */
    public BaseSignalEvent(String channel, String action, String wid, int code, T payload) {
        this.c = channel;
        this.a = action;
        this.wid = wid;
        this.b = code;
        this.p = payload;
    }
}
