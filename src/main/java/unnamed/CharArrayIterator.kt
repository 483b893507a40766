/*
 * Iterates a CharArray from index 0. A nextChar past the end undoes the increment and throws
 * NoSuchElementException, so index never exceeds the array size.
 */
package unnamed

internal class CharArrayIterator(private val array: CharArray) : CharIterator() {
    private var index: Int = 0

    override fun hasNext(): Boolean {
        if (index < array.size) {
            return true
        }
        return false
    }

    override fun nextChar(): Char {
        try {
            val currentChar: Char = array[index++]
            return currentChar
        } catch (e: ArrayIndexOutOfBoundsException) {
            --index
            throw NoSuchElementException(e.message)
        }
    }
}
