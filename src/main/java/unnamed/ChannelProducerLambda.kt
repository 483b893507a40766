/*
 * Relays each element of the channel into this producer, suspending on every send, until the
 * channel closes.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend inline fun <T> ProducerScope<T>.forwardChannel(channel: ReceiveChannel<T>) {
    for (e in channel) send(e)
}
