/*
 * Skips the first count elements of channel, then sends every later one to this producer; e.g.
 * count 2 over 1,2,3,4 sends 3 and 4, count 0 sends all, and a negative count throws.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun <E> ProducerScope<E>.takeChannelProducer(channel: ReceiveChannel<E>, count: Int) {
    require(value = count >= 0) { "Requested element count $count is less than zero." }
    if (count > 0) {
        var remaining = count
        for (element in channel) {
            if (--remaining == 0) break
        }
    }
    for (element in channel) this.send(element = element)
}
