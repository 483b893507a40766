/*
 * Iterates an IntArray by position. A nextInt past the end restores index and throws
 * NoSuchElementException, so hasNext stays false.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

class IntArrayIterator(val array: IntArray) : IntIterator() {
    var index = 0
    override fun hasNext() = index < array.size
    override fun nextInt() = try { array[index++] }
    catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
