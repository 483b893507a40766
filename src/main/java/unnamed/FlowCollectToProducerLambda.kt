/*
 * Runs the channel flow's collection, sending its values into this producer scope's channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

suspend fun ProducerScope<Any?>.FlowCollectToProducerLambda(
  flow: ChannelFlow<Any?>
) {
  flow.collectTo(this)
}
