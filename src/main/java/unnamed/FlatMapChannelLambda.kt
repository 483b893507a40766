@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.toChannel

class FlatMapChannelLambda(
    private val upstream: ReceiveChannel<Any?>, private val downstream: suspend (Any?) -> ReceiveChannel<Any?>
) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        // every channel produced for an upstream element is piped into the scope
        for (value in upstream) {
            // Each inner channel is drained completely before the next upstream element is read,
            // so output keeps upstream order.
            downstream(value).toChannel(scope)
        }
    }
}
