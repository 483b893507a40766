/*
 * Pairs a lesson id, read from the JSON key lessionId, with its OTActionBean.
 */
package app.cylania.course.entry

import com.google.gson.annotations.SerializedName

data class LessonDetailActionBean(
    @SerializedName("lessionId")
    val lessonId: String,
    @SerializedName("other")
    val other: OTActionBean
)
