/*
 * Pipes a flow into the producer's channel, and collection suspends whenever send waits on a full
 * channel.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * 收集 Flow，并将每个值发送到当前 ProducerScope
 */
public suspend fun <T> ProducerScope<T>.flowToChannelProducer(flow: Flow<T>) {
    flow.collect { value ->
        send(value)
    }
}
