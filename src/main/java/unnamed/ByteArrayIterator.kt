/*
 * Iterates a byte array front to back; reading past the end restores the index and throws
 * NoSuchElementException.
 */
package unnamed

import kotlin.collections.ByteIterator

class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun nextByte() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
