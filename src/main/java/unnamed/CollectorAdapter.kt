package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Collector selected by [type]: 0 forwards to a collector after checking cancellation,
 * 1 emits all values of each received flow, otherwise adds values to a collection.
 */
@Suppress("UNCHECKED_CAST")
class CollectorAdapter<T>(private val delegate: Any?, private val type: Int): FlowCollector<T> {

    suspend fun emitAllFrom(flow: Flow<T>) {
        (delegate as FlowCollector<T>).emitAll(flow)
    }

    override suspend fun emit(value: T) {
        when (type) {
            0 -> {
                // Throws CancellationException if the collecting coroutine was cancelled, before
                // anything reaches delegate.
                currentCoroutineContext().ensureActive()
                (delegate as FlowCollector<T>).emit(value)
            }
            // Each value must itself be a Flow; all of its values are emitted before this returns.
            1 -> emitAllFrom(value as Flow<T>)
            else -> (delegate as MutableCollection<T>).add(value)
        }
    }
}
