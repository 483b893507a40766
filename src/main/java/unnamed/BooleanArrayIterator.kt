/*
 * Walks a BooleanArray in index order, returning unboxed booleans until the index reaches the
 * array size.
 */
package unnamed

import java.util.NoSuchElementException

class BooleanArrayIterator(private val array: BooleanArray) : BooleanIterator() {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Steps the index back so it stays at size after an overrun.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
