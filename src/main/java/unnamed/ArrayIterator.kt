/*
 * Walks one backing container by index, with the private kind code, fixed at construction,
 * choosing how each call casts and reads it. hasNext and next share the index field: next reads
 * the slot at index, then advances it, and throws NoSuchElementException once index reaches the
 * size. Kind can only be set through the public constructors, so the casts in each branch match
 * the container that was passed in.
 */
package unnamed

// Iterates a read-only list or an array; elements of primitive arrays come back as unsigned values
open class ArrayIterator<out T> private constructor(
    val array: Any?,
    val kind: Int,
) : Iterator<T> {


    /**
     * Kind codes: 0 list, 1 object array, 2 byte, 3 int, 4 long, 5 short; kind 5 is reached
     * through the else branches.
     */
    constructor(array: AbstractList<*>?) : this(array, 0)
    constructor(array: Array<*>) : this(array, 1)
    constructor(array: ByteArray) : this(array, 2)
    constructor(array: IntArray) : this(array, 3)
    constructor(array: LongArray) : this(array, 4)
    constructor(array: ShortArray) : this(array, 5)

    var index = 0

    final override fun hasNext(): Boolean = when (kind) {
        0 -> index < (array as AbstractList<*>).size
        1 -> index < (array as Array<*>).size
        2 -> index < (array as ByteArray).size
        3 -> index < (array as IntArray).size
        4 -> index < (array as LongArray).size
        else -> index < (array as ShortArray).size
    }

    @Suppress("UNCHECKED_CAST")
    final override fun next(): T = when (kind) {
        0 -> {
            if (!hasNext())
                throw NoSuchElementException()
            val index = this.index
            this.index = index + 1
            (array as List<T>)[index]
        }
        // Reads first and undoes the increment when the read runs past the end, so index stays at
        // size and later calls fail the same way.
        1 -> {
            try {
                (array as Array<T>)[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                index--
                throw NoSuchElementException(e.message)
            }
        }
        2 -> {
            val index = this.index
            if (index >= (array as ByteArray).size)
                throw NoSuchElementException(index.toString())
            this.index = index + 1
            // The conversion keeps the bits, so a stored byte of -1 comes back as 255u.
            @Suppress("UNCHECKED_CAST") (array[index].toUByte() as T)
        }
        3 -> {
            val index = this.index
            if (index >= (array as IntArray).size)
                throw NoSuchElementException(index.toString())
            this.index = index + 1
            @Suppress("UNCHECKED_CAST") (array[index].toUInt() as T)
        }
        4 -> {
            val index = this.index
            if (index >= (array as LongArray).size)
                throw NoSuchElementException(index.toString())
            this.index = index + 1
            @Suppress("UNCHECKED_CAST") (array[index].toULong() as T)
        }
        else -> {
            val index = this.index
            if (index >= (array as ShortArray).size)
                throw NoSuchElementException(index.toString())
            this.index = index + 1
            @Suppress("UNCHECKED_CAST") (array[index].toUShort() as T)
        }
    }

}
