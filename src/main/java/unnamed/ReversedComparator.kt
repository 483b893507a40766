/*
 * Comparator that swaps its arguments before delegating. Its reversed() returns the wrapped
 * comparator rather than wrapping again.
 */
package unnamed

class ReversedComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return comparator.compare(b, a)
    }

    override fun reversed(): Comparator<T> {
        return comparator
    }
}
