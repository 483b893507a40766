/*
 * Pairs the student and teacher CheckGrade read from JSON; each stays null when its key is absent.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

class OutClassDeviceCheckGradeEntry {

    @SerializedName(value = "studentGrade")
    var studentGrade: CheckGrade? = null

    @SerializedName(value = "teacherGrade")
    var teacherGrade: CheckGrade? = null

}
