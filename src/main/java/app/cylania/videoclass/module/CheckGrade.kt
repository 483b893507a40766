/*
 * Gson fills these mutable grade and video-limit fields from JSON; each starts at -1 and keeps it
 * when the response omits the key.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

class CheckGrade {
    @SerializedName("grade")
    var grade: Int = -1

    @SerializedName("roleEnum")
    var roleEnum = -1

    @SerializedName("studentVideoMax")
    var studentVideoMax = -1

    @SerializedName("teacherVideoMax")
    var teacherVideoMax = -1

    @SerializedName("gpuGrade")
    var gpuGrade = -1

    @SerializedName("sysGrade")
    var sysGrade = -1
}
