/*
 * Sorts WindowData items by ascending lastShowTime, so the earliest shown come first; other
 * element types fail the cast.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.WindowData

/** 比较器 */
class UpdateWindowDataVisibilityComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WindowData).lastShowTime, (o2 as WindowData).lastShowTime)
    }
}
