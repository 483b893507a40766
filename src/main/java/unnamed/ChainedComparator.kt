/*
 * Builds a two-level comparison chosen by kind: kinds 0 and 1 consult the second comparator only
 * when the first reports a tie, while any other kind treats both arguments as Guava Table cells
 * and orders them by row key, then by column key.
 */
package unnamed

import com.google.common.collect.Table

class ChainedComparator(val compare1: Comparator<Any?>?, val compare2: Comparator<Any?>?, val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                // then, with the second comparator in descending order
                val result = compare1!!.compare(a, b)
                return if (result == 0) compare2!!.compare(b, a) else result
            }
            1 -> {
                // Ascending tie-break; here and in kind 0 both comparators must be non-null, or
                // the !! throws.
                val result = compare1!!.compare(a, b)
                return if (result == 0) compare2!!.compare(a, b) else result
            }
            else -> {
                val cell1 = a as Table.Cell<*, *, *>?
                val cell2 = b as Table.Cell<*, *, *>?
                var rowKeyComparisonResult = 0
                // A null comparator counts its key as tied; e.g. with natural order, cells (r1,c2)
                // and (r1,c1) tie on row, so the positive column result is returned.
                if (compare1 != null) {
                    rowKeyComparisonResult = compare1.compare(cell1!!.rowKey, cell2!!.rowKey)
                }
                if (rowKeyComparisonResult == 0) {
                    var columnKeyComparisonResult = 0
                    if (compare2 != null) {
                        columnKeyComparisonResult = compare2.compare(cell1!!.columnKey, cell2!!.columnKey)
                    }
                    rowKeyComparisonResult = columnKeyComparisonResult
                }
                return rowKeyComparisonResult
            }
        }
    }
}
