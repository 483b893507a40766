/*
 * Orders files by their last-modified timestamps, so sorting puts the oldest first.
 */
package ai.velmerel.sdk.debug.tracker

import java.io.File

class LastModifiedComparator : Comparator<File> {
    override fun compare(o: File, o1: File): Int {
        return compareValues(o.lastModified(), o1.lastModified())
    }
}
