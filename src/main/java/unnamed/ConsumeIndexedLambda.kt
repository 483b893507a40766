/*
 * Sends each element received from the channel to the scope after transform, pairing it with a
 * zero-based count of elements received so far.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

internal class ConsumeIndexedLambda(private val channel: ReceiveChannel<Any?>, private val transform: suspend (Int, Any?) -> Any) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        var index = 0
        for (it in channel) {
            scope.send(transform(index, it))
            index++
        }
    }
}
