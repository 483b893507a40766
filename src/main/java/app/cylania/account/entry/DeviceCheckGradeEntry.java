/*
 * Data entity holding an id, a grade, a roleEnum, and teacher and student video limits, all
 * exposed through plain getters and setters with no checks.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class DeviceCheckGradeEntry extends BaseDataEntity<DeviceCheckGradeEntry> {

    /**
     * These defaults hold until a setter overwrites them: id empty, grade 0, roleEnum 2 and both
     * video maxima 16. Setters accept any value, including null for id or negative ints.
     */
    private String id = "";
    private int grade = 0;
    private int roleEnum = 2;
    private int teacherVideoMax = 16;
    private int studentVideoMax = 16;



    public int getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public int getRoleEnum() {
        return roleEnum;
    }

    public int getStudentVideoMax() {
        return studentVideoMax;
    }

    public int getTeacherVideoMax() {
        return teacherVideoMax;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoleEnum(int roleEnum) {
        this.roleEnum = roleEnum;
    }

    public void setStudentVideoMax(int studentVideoMax) {
        this.studentVideoMax = studentVideoMax;
    }

    public void setTeacherVideoMax(int teacherVideoMax) {
        this.teacherVideoMax = teacherVideoMax;
    }
}
