/*
 * Yields the first element unchanged, then each running result of operation, which receives a
 * 1-based index, the accumulator and the next element. For example, 1,2,3 with summing yields
 * 1,3,6.
 */
package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<Any?>.runningFoldCoroutine(
    source: Sequence<Any?>,
    operation: (Int, Any?, Any?) -> Any?
) {
    val iterator = source.iterator()
    if (!iterator.hasNext()) return
    var accumulator = iterator.next()
    yield(accumulator)
    var index = 1
    while (iterator.hasNext()) {
        // Catches the index wrapping negative after Int.MAX_VALUE.
        if (index < 0) {
            throw ArithmeticException("Index overflow has happened.")
        }
        val next = iterator.next()
        accumulator = operation(index++, accumulator, next)
        yield(accumulator)
    }
}
