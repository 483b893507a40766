/*
 * Steps through unsigned 64-bit values held in Longs, from first toward last by step. Iteration
 * ends only when a value equals last, so last has to be reachable from first in whole steps.
 */
package unnamed

internal class ULongProgressionIterator(first: Long, last: Long, step: Long) : Iterator<ULong> {
    private val finalElement: Long
    private var hasNext: Boolean
    private val step: Long
    private var next: Long

    init {
        this.finalElement = last
        // Unsigned comparison: flip the sign bit of both operands before comparing.
        this.hasNext = if (step > 0L) (first xor Long.MIN_VALUE).compareTo(last xor Long.MIN_VALUE) <= 0 else (first xor Long.MIN_VALUE).compareTo(last xor Long.MIN_VALUE) >= 0
        this.step = step
        // If the range is empty, next starts at last, so a call to next() hits finalElement with
        // hasNext false and throws.
        this.next = if (hasNext) first else last
    }

    override fun hasNext(): Boolean {
        return hasNext
    }

    override operator fun next(): ULong {
        val value: Long = next
        if (value == finalElement) {
            if (!hasNext) {
                throw NoSuchElementException()
            }
            // The final element is returned once; after that hasNext stays false.
            hasNext = false
        } else {
            // Example: first 0, last 6, step 3 gives 0, 3, 6, and the addition wraps on overflow
            // the way unsigned arithmetic does.
            next = value + this.step
        }
        return value.toULong()
    }
}
