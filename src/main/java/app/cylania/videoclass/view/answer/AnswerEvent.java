/*
 * Carries one change to a user list as a single value object: either one UserData or a list of
 * them, chosen by the constructor used, together with an add flag and an integer offline marker.
 * The field the chosen constructor does not set stays null until a setter fills it. isChange
 * starts true in both constructors and changes only through setChange. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package app.cylania.videoclass.view.answer;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.UserData;

import java.util.List;

@Keep
public class AnswerEvent {
    boolean isChange = true;
    boolean isAddList;
    UserData userData;
    /**
     * An int rather than a boolean, and isOffLine() returns it as is, so callers compare it with a
     * number.
     */
    int isOffLine;
    List<UserData> userDataList;

    public AnswerEvent(boolean isAddList, UserData userData, int isOffLine) {
        this.isAddList = isAddList;
        this.userData = userData;
        this.isOffLine = isOffLine;
    }

    public AnswerEvent( boolean isAddList, List<UserData> userDataList, int isOffLine) {
        this.isAddList = isAddList;
        this.userDataList = userDataList;
        this.isOffLine = isOffLine;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<UserData> getUserDataList() {
        return userDataList;
    }

    public boolean isAddList() {
        return isAddList;
    }

    public boolean isChange() {
        return isChange;
    }

    public int isOffLine() {
        return isOffLine;
    }

    public void setAddList(boolean addList) {
        isAddList = addList;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setOffLine(int offLine) {
        isOffLine = offLine;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setUserDataList(List<UserData> userDataList) {
        this.userDataList = userDataList;
    }

    @Override
    public String toString() {
        // isChange is not included in this text.
        return "AnswerEvent{" +
                "isAddList=" + isAddList +
                ", userData=" + userData +
                ", userDataList=" + userDataList +
                ", isOffLine=" + isOffLine +
                '}';
    }
}
