/*
 * Carries a nickname change: a trigger value, a user id with its nickname, and a second, relative
 * user id with its own nickname. All fields start unset, so the two strings are null and the
 * numbers zero until the setters run. @Keep keeps their names intact.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

@Keep
public class SignalUpdateNicknameData {
    long trigger;

    long uid;

    String nickname;

    long relativeUid;

    String relativeNickname;

    public String getNickname() {
        return nickname;
    }

    public String getRelativeNickname() {
        return relativeNickname;
    }

    public long getRelativeUid() {
        return relativeUid;
    }

    public long getTrigger() {
        return trigger;
    }

    public long getUid() {
        return uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelativeNickname(String relativeNickname) {
        this.relativeNickname = relativeNickname;
    }

    public void setRelativeUid(long relativeUid) {
        this.relativeUid = relativeUid;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Nickname values are wrapped in single quotes, so a null prints as 'null' and an empty string
     * as ''.
     */
    @Override
    public String toString() {
        return "SignalReplaceData{" +
                "trigger=" + trigger +
                ", uid=" + uid +
                ", nickName='" + nickname + '\'' +
                ", relativeUid=" + relativeUid +
                ", relativeNickname='" + relativeNickname + '\'' +
                '}';
    }
}
