/*
 * Suspends for the channel's first element and returns it, consuming the channel.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.first

internal suspend fun channelFirst(channel: ReceiveChannel<Any?>): Any? {
    return channel.first()
}
