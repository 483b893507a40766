/*
 * Student entry with a numeric uid, a nickname and an account. Its equals and hashCode depend on
 * uid alone, so hash sets and list lookups treat entries with the same uid as the same student.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class StudentCheckItemData {

    private long uid;
    /**
     * These fields start as empty strings, but the three-argument constructor and the setters can
     * still store null.
     */
    private String nickname = "";
    private String account = "";

    public StudentCheckItemData() {
    }

    public StudentCheckItemData(long uid, String nickname, String account) {
        this.uid = uid;
        this.nickname = nickname;
        this.account = account;
    }

    /**
     * Two entries with uid 42 are equal even if their nicknames differ, and entries from the
     * no-arg constructor all share uid 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StudentCheckItemData)) return false;
        StudentCheckItemData that = (StudentCheckItemData) o;
        return getUid() == that.getUid();
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Hashes only uid so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getUid());
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "StudentCheckItemData{"
                + "uid=" + uid
                + ", nickname=" + nickname
                + ", account=" + account
                + '}';
    }
}
