/*
 * Row data for a student: the student's position in the student list, a nickname, a uid, a speaker
 * flag and an isEnable flag. Every field can be given at construction or changed later through a
 * setter, and nothing is validated or derived here.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class StudentExchangeItemData {

    /**
     * position is stored as given, so it no longer matches if the student list is reordered
     * without a call to setPosition.
     */
    private int position;//在学生列表的位置
    private String nickname = "";//昵称
    private long uid;//用户id
    private boolean isSpeaker = false;//是否发言人

    /**
     * isEnable defaults to false and is set only by the five-argument constructor or by setEnable.
     */
    private boolean isEnable = false;//是黑板

    public StudentExchangeItemData() {
    }

    /**
     * The four-argument form leaves isEnable false.
     */
    public StudentExchangeItemData(int position, String nickname, long uid, boolean isSpeaker) {
        this.position = position;
        this.nickname = nickname;
        this.uid = uid;
        this.isSpeaker = isSpeaker;
    }

    public StudentExchangeItemData(int position, String nickname, long uid, boolean isSpeaker,boolean isEnable) {
        this.position = position;
        this.nickname = nickname;
        this.uid = uid;
        this.isSpeaker = isSpeaker;
        this.isEnable = isEnable;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPosition() {
        return position;
    }

    public long getUid() {
        return uid;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Debug text prints isEnable under the label isBlackboard, so that is the name to look for in
     * logs.
     */
    @Override
    public String toString() {
        return "StudentExchangeItemData{"
            + "position=" + position
            + ", nickname='" + nickname + '\''
            + ", uid=" + uid
            + ", isSpeaker=" + isSpeaker
            + ", isBlackboard=" + isEnable
            + '}';
    }
}
