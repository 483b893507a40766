/*
 * Resends each channel item paired with its zero-based arrival index until the channel closes.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend fun <E> ProducerScope<IndexedValue<E>>.indexedChannelProducer(channel: ReceiveChannel<E>) {
    var index = 0
    for (item in channel) {
        send(IndexedValue(index++, item))
    }
}
