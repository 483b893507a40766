/*
 * Stores the details of one user as plain fields with getters and setters: uid, wbid, an offline
 * marker, name, role and a state value. The constructor takes every field except state, which
 * always starts at 0. @Keep stops code shrinking from removing or renaming the class.
 */
package app.cylania.videoclass.view.answer.title;

import androidx.annotation.Keep;

@Keep
public class AnswerUserData {
    String uid;
    long wbid;
    /**
     * An int flag returned by isOffLine(), not a boolean.
     */
    int isOffLine;
    String name;
    int role;
    int state;

    public AnswerUserData(String uid, long wbid, int isOffLine, String name, int role) {
        this.uid = uid;
        this.wbid = wbid;
        this.isOffLine = isOffLine;
        this.name = name;
        this.role = role;
        // State is not a constructor argument, so a new instance always starts at 0 until setState
        // is called.
        this.state = 0;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public long getWbid() {
        return wbid;
    }

    public int isOffLine() {
        return isOffLine;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffLine(int offLine) {
        isOffLine = offLine;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWbid(long wbid) {
        this.wbid = wbid;
    }

    @Override
    public String toString() {
        return "AnswerUserData{" +
                "uid='" + uid + '\'' +
                ", wbid=" + wbid +
                ", isOffLine=" + isOffLine +
                ", name='" + name + '\'' +
                ", role=" + role +
                ", state=" + state +
                '}';
    }
}
