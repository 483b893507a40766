package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

/**
 * Yields [initial] first, then each value accumulated by [operation] from the
 * element's index, the previous accumulator and the element of [sequence].
 */
suspend fun SequenceScope<Any?>.IndexedScanCoroutine(initial: Any?, sequence: Sequence<Any?>, operation: (Int, Any?, Any?) -> Any?) {
    var accumulator = initial
    yield(accumulator)
    var index = 0
    // Index counts from 0 for the first element; checkIndexOverflow throws rather than letting it
    // wrap negative.
    for (element in sequence) yield(operation(checkIndexOverflow(index++), accumulator, element).also { accumulator = it })
}
