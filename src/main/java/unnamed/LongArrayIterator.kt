/*
 * Iterates a LongArray without boxing, with index holding the position of the next element.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.LongIterator

class LongArrayIterator(val array: LongArray) : LongIterator() {
    var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // index++ has already run when the access fails, so stepping back keeps index equal to
            // array.size and hasNext stays false. The error is then rethrown as the
            // NoSuchElementException that the iterator contract expects.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
