package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

/**
 * Flattens lazily. Each element is paired with its zero-based position and transformed, and the
 * mapper's iterator is fully yielded before the next element is read.
 */
internal suspend inline fun <T, C, R> SequenceScope<R>.yieldIndexedFlatMap(
    sequence: Sequence<T>,
    transform: (index: Int, T) -> C,
    mapper: (C) -> Iterator<R>,
) {
    var index = 0
    for (subItem in sequence) {
        val current = index++
        // The index wraps to a negative value once it passes Int.MAX_VALUE
        if (current < 0) throw ArithmeticException("Index overflow")
        val transformed = transform(current, subItem)
        yieldAll(mapper(transformed))
    }
}
