/*
 * Sends each emitted value to the shared channel paired with this collector's fixed index, then
 * yields so other coroutines can run.
 */
package unnamed

import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class IndexedFlowCollector(private val channel: Channel<IndexedValue<Any?>>, private val indexOffset: Int): FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            channel.send(IndexedValue(indexOffset, value))
            yield()
        }
    }
