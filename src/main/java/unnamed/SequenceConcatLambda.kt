package unnamed

/**
 * Returns the elements of this sequence, or those of the sequence given by [defaultValue] if this one is empty.
 */
internal fun <T> Sequence<T>.concat(defaultValue: () -> Sequence<T>): Sequence<T> = sequence {
    val iterator = iterator()
    if (iterator.hasNext()) {
        // Continues the already probed iterator, so this sequence is iterated only once.
        yieldAll(iterator)
    } else {
        yieldAll(defaultValue())
    }
}
