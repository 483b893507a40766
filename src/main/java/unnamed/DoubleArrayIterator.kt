/*
 * Walks a DoubleArray as an unboxed DoubleIterator, using one cursor that hasNext compares with
 * the array size.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.DoubleIterator

class DoubleArrayIterator(private val array: DoubleArray) : DoubleIterator() {

    private var nextIndex = 0

    override fun hasNext() = nextIndex < array.size

    override fun nextDouble() = try {
        array[nextIndex++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // Undo the increment so the cursor stays at the array size after a failed call.
        nextIndex--;
        throw NoSuchElementException(e.message)
    }

}
