/*
 * Sorts WindowData items by ascending level; elements of any other type fail the cast.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.WindowData

class SyncMainClassRoomCourseToGroupComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WindowData).level, (o2 as WindowData).level)
    }
}
