/*
 * Forwards elements from channel until the first one failing predicate; that element is not sent
 * and reading stops there.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun <E> ProducerScope<E>.takeWhileChannelProducer(channel: ReceiveChannel<E>, predicate: suspend E.() -> Boolean) {
    for (element in channel) {
        if (!predicate.invoke(element)) break
        this.send(element = element)
    }
}
