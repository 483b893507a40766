/*
 * Adapts a Java stream into a flow that can be collected only once. It emits the elements in
 * iteration order and closes the stream afterwards.
 */
package unnamed

import java.util.stream.Stream
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class StreamFlow<out T>(private val stream: Stream<T>) : Flow<T> {
    
    private val consumed = atomic(0)
    
    override suspend fun collect(collector: FlowCollector<T>) {
        check(consumed.compareAndSet(0, 1)) { "Stream.consumeAsFlow can be collected only once" }
        try {
            for (value in stream.iterator()) {
                collector.emit(value)
            }
        } finally {
            // This runs even on cancellation or when the collector throws.
            stream.close()
        }
    }
}
