/*
 * Builds a select handler from three untyped arguments. A kind of 0 wraps a buffered channel, and
 * any other value wraps a mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl

class SelectClauseFactory(
    private val channel: Any,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        // Passes p3, and p1 cast to a SelectInstance, to the channel handler. The mutex branch
        // uses only p2.
        0 -> ChannelSelectHandler(p3, channel as BufferedChannel<*>, 0, p1 as SelectInstance<*>)
        else -> MutexSelectHandler(3, channel as MutexImpl, p2)
    }
}
