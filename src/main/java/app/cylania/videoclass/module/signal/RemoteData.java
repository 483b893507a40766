/*
 * Plain holder for six string fields describing a remote user, with one getter and one setter per
 * field. The short field names are the JSON keys, and @Keep preserves them through shrinking.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 远端通用数据模型（字段名即信令 JSON 的键） */
@Keep
public class RemoteData {
    String sid;
    /** 学生0,老师1 */
    String r;
    String st;
    String uc;
    String uid;
    /** 用户 */
    String nn;


    /**
     * Arguments run sid, state, role, userCode, uid, nickname, while the fields are declared in
     * another order. state goes to st and role to r, so swapping those two strings still compiles.
     */
    public RemoteData(String sid, String state, String role, String userCode,String uid,String nickname) {
        this.sid = sid;
        this.st = state;
        this.r = role;
        this.uc =userCode;
        this.uid = uid;
        this.nn = nickname;
    }

    public String getNn() {
        return nn;
    }

    public String getR() {
        return r;
    }

    public String getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }

    public String getUc() {
        return uc;
    }

    public String getUid() {
        return uid;
    }

    public void setNn(String nickname) {
        this.nn = nickname;
    }

    public void setR(String role) {
        this.r = role;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSt(String state) {
        this.st = state;
    }

    public void setUc(String userCode) {
        this.uc = userCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
