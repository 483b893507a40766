/*
 * Pairs the board uid that the teacher shows with the AnswerUserData members it concerns, as a
 * plain holder filled by its constructor or setters.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.videoclass.view.answer.title.AnswerUserData;

import java.util.List;

@Keep
public class AnswerDeliverData {
    String teacherDisplayedBoardUid;

    public List<AnswerUserData> getMembers() {
        return members;
    }

    public String getTeacherDisplayedBoardUid() {
        return teacherDisplayedBoardUid;
    }

    public void setMembers(List<AnswerUserData> members) {
        this.members = members;
    }

    public void setTeacherDisplayedBoardUid(String teacherDisplayedBoardUid) {
        this.teacherDisplayedBoardUid = teacherDisplayedBoardUid;
    }

    /**
     * Declared after the accessors but set by the constructor like the uid; the list is stored by
     * reference, not copied.
     */
    List<AnswerUserData> members;

    public AnswerDeliverData(String teacherDisplayedBoardUid, List<AnswerUserData> members) {
        this.teacherDisplayedBoardUid = teacherDisplayedBoardUid;
        this.members = members;
    }

    @Override
    public String toString() {
        // The log text is labelled DeliverData rather than the class name, and members print
        // through the list's own toString().
        return "DeliverData{" +
                "teacherDisplayedBoardUid='" + teacherDisplayedBoardUid + '\'' +
                ", members=" + members +
                '}';
    }
}
