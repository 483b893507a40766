/*
 * Carries a course's end reason, last join time and description; reason and desc may be null.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

@Keep
class CourseEndReasonData(var reason: String?, var lastJoinTime: Long, var desc: String?) {

    /**
     * Delegates to Any, so it prints class name and hash, not field values.
     */
    override fun toString(): String {
        return super.toString()
    }

}
