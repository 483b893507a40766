/*
 * Gson-mapped switches for lesson-hour statistics and lesson reduction, plus a URL that defaults
 * to an empty string.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class LessonHoursStatisticsBean(
        @SerializedName("lessonHoursStatistics")
        var lessonHoursStatistics: Boolean,
        @SerializedName("reduceLesson")
        var reduceLesson: Boolean,
        @SerializedName("lessonHoursUrl")
        var lessonHoursUrl: String = ""
)
