package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.WindowData

/** 比较器 */
class UpdateWindowDataVisibilityComparator<T>: Comparator<T> {
    /**
     * Earliest lastShowTime first. Elements that are not WindowData throw ClassCastException.
     */
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as WindowData).lastShowTime, (p1 as WindowData).lastShowTime)
    }
}
