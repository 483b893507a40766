/*
 * Mutable record of classroom presence and device details, marked @Keep so shrinking keeps its
 * members.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

@Keep
class CheckInClassroomEntity {
    var isInClassroom = false
    var system = ""
    var brand = ""
    var model = ""
    var cpu = ""
    var gpu = ""
    var deviceType = 0
}
