/*
 * Wraps a microphone-open flag and a student count in an IEvent so they can be posted through the
 * app's event bus.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class UserDataEvent implements IEvent {
    boolean isOpenMic;
    int studentNum;

    /**
     * Both values are required at construction; the setters can change them on the same instance
     * later.
     */
    public UserDataEvent(boolean isOpenMic, int studentNum) {
        this.isOpenMic = isOpenMic;
        this.studentNum = studentNum;
    }

    public boolean getIsOpenMic() {
        return isOpenMic;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setIsOpenMic(boolean openMic) {
        isOpenMic = openMic;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
