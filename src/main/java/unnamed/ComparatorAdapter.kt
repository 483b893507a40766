/*
 * Adapts a typed Comparator into one over Any?, with the kind choosing how the arguments are
 * unwrapped. Kinds 0 and 1 order nulls, kind 2 casts the arguments to map entries, and any other
 * kind compares the heads of peeking iterators.
 */
package unnamed

import com.google.common.collect.ImmutableSortedMap
import com.google.common.collect.PeekingIterator

class ComparatorAdapter<T>(
    private val comparator: Comparator<T>,
    private val kind: Int
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            0 -> { // Nulls last
                when {
                    // The identity check comes first, so two nulls compare as equal. With kind 0,
                    // compare(null, x) returns 1, which sorts null after x.
                    o1 === o2 -> 0
                    o1 == null -> 1 // Nulls greater
                    o2 == null -> -1
                    else -> comparator.compare(o1 as T, o2 as T)
                }
            }
            1 -> { // Nulls first
                when {
                    o1 === o2 -> 0
                    o1 == null -> -1
                    o2 == null -> 1
                    else -> comparator.compare(o1 as T, o2 as T)
                }
            }
            2 -> { // Map entries
                ImmutableSortedMap.a(comparator, o1 as Map.Entry<Any?, Any?>, o2 as Map.Entry<Any?, Any?>)
            }
            else -> { // Peeking iterators
                // peek does not advance either iterator, and an exhausted iterator makes peek
                // throw.
                val iter1 = o1 as PeekingIterator<Any?>
                val iter2 = o2 as PeekingIterator<Any?>
                @Suppress("UNCHECKED_CAST")
                comparator.compare(iter1.peek() as T, iter2.peek() as T)
            }
        }
    }
}
