package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.AppDataFile

/**
 * Sorts by ascending level. Elements that are not AppDataFile throw ClassCastException.
 */
class AppDataFileToWindowDataComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as AppDataFile).level, (p1 as AppDataFile).level)
    }
}
