package unnamed

import java.util.Spliterator
import java.util.Spliterators
import java.util.function.Supplier

/**
 * Supplies an ordered spliterator over [sequence], used to build a stream from it.
 */
class SequenceStreamSupplier(
    val sequence: kotlin.sequences.Sequence<Any?>
) : Supplier<Any?> {
    /**
     * The size is unknown up front. Every call opens a new iterator on the sequence.
     */
    override fun get(): Any? = Spliterators.spliteratorUnknownSize(sequence.iterator(), Spliterator.ORDERED)
}
