package unnamed

/** Sequence block that yields the first element, then every result of folding [operation] over the rest. */
class SequenceScanLambda<T>(
    private val sequence: Sequence<T>,
    private val operation: (T, T) -> T,
) {
    val block: suspend SequenceScope<T>.() -> Unit = {
        val iterator = sequence.iterator()
        if (iterator.hasNext()) {
            // An empty sequence yields nothing, and a single element yields only itself.
            var accumulator = iterator.next()
            yield(accumulator)
            while (iterator.hasNext()) {
                // With addition, 1, 2, 3 yields 1, 3, 6.
                accumulator = operation(accumulator, iterator.next())
                yield(accumulator)
            }
        }
    }
}
