/*
 * Returns the element unchanged, or throws IllegalArgumentException naming the channel when it is
 * null.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

fun <E : Any> NonNullChannelElement(element: E?, channel: ReceiveChannel<*>): E {
        requireNotNull(element) { "null element found in $channel." }
        return element
    }
