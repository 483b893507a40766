/*
 * Mutable holder that pairs a UserData with a MySelfDataType tag. Both constructors leave the tag
 * null until setMySelfDataType is called, and the no-argument constructor also leaves the user
 * data null. toString prints both fields, and unset ones show as null. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package app.cylania.videoclass.control.self;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.UserData;

@Keep
public class SelfDataEvent {
    UserData userData;
    MySelfDataType mySelfDataType;

    public SelfDataEvent(UserData userData) {
        this.userData = userData;
    }

    public MySelfDataType getMySelfDataType() {
        return mySelfDataType;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setMySelfDataType(MySelfDataType mySelfDataType) {
        this.mySelfDataType = mySelfDataType;
    }

    public SelfDataEvent() {
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "SelfDataEvent{" +
                "userData=" + userData +
                ", mySelfDataType=" + mySelfDataType +
                '}';
    }
}
