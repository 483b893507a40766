/*
 * Groups end-reason info with lesson and session ids, all nullable.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

@Keep
class ReportCourseEndReasonBean {
  var info: CourseEndReasonData? = null
  var lessonId: String? = ""
  var sessionId: Long? = 0
}
