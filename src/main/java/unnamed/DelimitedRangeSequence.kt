/*
 * Holds the input, start index, limit and match function; each iterator() call creates a new
 * DelimitedRangeSequenceIterator over them.
 */
package unnamed

class DelimitedRangeSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: (CharSequence, currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = DelimitedRangeSequenceIterator(this)
}
