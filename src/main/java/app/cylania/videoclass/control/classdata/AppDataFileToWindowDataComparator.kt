/*
 * Orders AppDataFile items by ascending level; any other element type fails the cast.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.videoclass.module.AppDataFile

class AppDataFileToWindowDataComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AppDataFile).level, (o2 as AppDataFile).level)
    }
}
