/*
 * A function object that returns a sequence's iterator and throws on a null sequence.
 */
package unnamed

import kotlin.sequences.Sequence

object SequenceIteratorReference : Function1<Sequence<*>?, Iterator<*>?> {
    override fun invoke(p0: Sequence<*>?): Iterator<*>? {
        return p0!!.iterator()
    }
}
