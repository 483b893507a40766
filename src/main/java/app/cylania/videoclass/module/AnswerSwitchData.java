/*
 * Wraps only the board uid that the teacher shows, set at construction and replaceable by its
 * setter.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class AnswerSwitchData {
    String teacherDisplayedBoardUid;

    /**
     * The uid is stored as given; null is accepted and prints as null in toString().
     */
    public AnswerSwitchData(String teacherDisplayedBoardUid) {
        this.teacherDisplayedBoardUid = teacherDisplayedBoardUid;
    }

    public String getTeacherDisplayedBoardUid() {
        return teacherDisplayedBoardUid;
    }

    public void setTeacherDisplayedBoardUid(String teacherDisplayedBoardUid) {
        this.teacherDisplayedBoardUid = teacherDisplayedBoardUid;
    }

    @Override
    public String toString() {
        return "AnswerSwitchData{" +
                "teacherDisplayedBoardUid='" + teacherDisplayedBoardUid + '\'' +
                '}';
    }
}
