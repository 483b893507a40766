/*
 * Iterator that yields a ShortArray's elements in order, starting at index 0.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.ShortIterator

class ShortArrayIterator(val array: ShortArray) : ShortIterator() {
    var index = 0
    override fun hasNext() = index < array.size
    override fun nextShort(): Short {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so the index stays at array.size after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
