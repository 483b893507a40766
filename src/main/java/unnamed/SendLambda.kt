/*
 * Sends element to channel, suspending until the channel accepts it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

internal class SendLambda(private val channel: SendChannel<Any?>, private val element: Any?) {
    suspend operator fun invoke() {
        channel.send(element)
    }
}
