/*
 * Gson-mapped response holding the single "classroomInfo" object as a ClassroomInfo.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class QueryHomePageInfoBean(
    @SerializedName("classroomInfo")
    var classroomInfo: ClassroomInfo
)
