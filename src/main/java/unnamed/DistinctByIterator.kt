/*
 * Lazily yields the source elements whose selected key is new, keeping only the first element for
 * each key.
 */
package unnamed

class DistinctByIterator<T, K>(
    private val source: Iterator<T>,
    private val keySelector: (T) -> K,
) : AbstractIterator<T>() {
    private val seenKeys = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector(next)
            // add returns false for a repeated key, so that element is skipped.
            if (seenKeys.add(key)) {
                setNext(next)
                return
            }
        }
        done()
    }
}
