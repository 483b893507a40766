package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the result of [transform] applied to each value.
 */
fun <T, R> emitTransformed(transform: suspend (T) -> R): suspend FlowCollector<R>.(T) -> Unit = { value ->
    emit(transform(value))
}

/**
 * Emits the result of [transform] applied to the first two entries of each value array.
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> emitTransformedPair(transform: suspend (T1, T2) -> R): suspend FlowCollector<R>.(Array<Any?>) -> Unit = { values ->
    emit(transform(values[0] as T1, values[1] as T2))
}
