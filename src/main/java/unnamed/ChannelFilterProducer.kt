/*
 * Resends only the channel items the predicate accepts, in order, until the channel closes.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend fun <E> ProducerScope<E>.channelFilterProducer(channel: ReceiveChannel<E>, predicate: suspend (E) -> Boolean) {
    for (item in channel) {
        if (predicate(item)) send(item)
    }
}
