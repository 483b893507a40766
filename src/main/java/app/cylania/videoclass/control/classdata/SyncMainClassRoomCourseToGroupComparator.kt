package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.WindowData

/**
 * Sorts by ascending level. Elements that are not WindowData throw ClassCastException.
 */
class SyncMainClassRoomCourseToGroupComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as WindowData).level, (p1 as WindowData).level)
    }
}
