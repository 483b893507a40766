/*
 * Presents a reversed, read-only view of delegate without copying it. Size always follows
 * delegate, get maps each index through reverseElementIndex, and every iterator is built over this
 * view, starting at 0 unless an index is given.
 */
package unnamed

import kotlin.collections.AbstractList
import kotlin.collections.`ReversedListReadOnly$listIterator$1`

class ReversedList<T>(val delegate: List<T>) : AbstractList<T>() {

    override val size: Int get() = delegate.size

    override fun get(index: Int): T {
        return delegate[reverseElementIndex(index)]
    }
    override fun iterator(): Iterator<T> {
        return `ReversedListReadOnly$listIterator$1`(this, 0)
    }
    override fun listIterator(): ListIterator<T> {
        return `ReversedListReadOnly$listIterator$1`(this, 0)
    }
    override fun listIterator(index: Int): ListIterator<T> {
        return `ReversedListReadOnly$listIterator$1`(this, index)
    }
}
