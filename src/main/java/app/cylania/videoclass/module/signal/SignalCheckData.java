/*
 * Payload for a chat permission change: a trigger, an apply state code, the affected uid, and the
 * operator's nickname and account. There is no declared constructor, so fields start as 0 or null
 * until the setters or deserialization fill them.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 信令公聊区权限部分模型类 */
@Keep
public class SignalCheckData {
    /** 事出原因 */
    long   trigger;
    /**  - -1 -》禁言，所有人都不能说话(老师不能给自己发，但可以给别人发)
     *   -  0 -》未申请
     *   -  1 -》已申请
     *   -  2 -》同意申请
     *   -  3 -》拒绝申请
     *   -  4 -》邀请*/
    int    apply;
    /** 被操作用户id */
    long   uid;
    /** 操作者的名称 */
    String nickname;
    /** 操作者的账号 */
    String account;


    public String getAccount() {
        return account;
    }

    /**
     * No range check is done: any int stored through setApply or incoming data is returned as is,
     * including values outside -1 to 4.
     */
    public int getApply() {
        return apply;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTrigger() {
        return trigger;
    }

    public long getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "SignalCheckData{" +
                "trigger=" + trigger +
                "apply=" + apply +
                ", uid=" + uid +
                ", nickName='" + nickname +
                ", account=" + account +
                '}';
    }
}
