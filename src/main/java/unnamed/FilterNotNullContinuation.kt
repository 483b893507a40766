/*
 * Drains the channel into destination, skipping nulls, and returns that same destination
 * collection.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.filterNotNullTo

suspend fun <C : MutableCollection<in Any>> FilterNotNullContinuation(
  channel: ReceiveChannel<Any?>,
  destination: C
): C {
  return channel.filterNotNullTo(destination)
}
