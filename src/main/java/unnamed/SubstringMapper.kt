/*
 * Maps an index range to the matching part of the bound text; both variants behave the same.
 */
package unnamed

import kotlin.ranges.IntRange

class SubstringMapper(private val sequence: CharSequence, private val variant: Int) : (IntRange) -> CharSequence {
    override fun invoke(range: IntRange): CharSequence {
        when (variant) {
            // The range is inclusive, so 1..3 on abcde gives bcd; an out-of-range index throws.
            0 -> return sequence.substring(range)
            else -> {
                return sequence.substring(range)
            }
        }
    }
}
