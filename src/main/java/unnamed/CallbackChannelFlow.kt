/*
 * Flow behind a callbackFlow-style builder: the ChannelFlowBuilder base runs the producer block,
 * and afterwards this class demands that the block closed the channel. The file-level Suppress
 * lets it extend the library-internal ChannelFlow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext

internal class CallbackChannelFlow<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // If the block returned while the scope can still accept sends, for example because it did
        // not end in awaitClose, check throws IllegalStateException with this message.
        check(scope.isClosedForSend) { "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details." }
    }

    /**
     * Fusion operators such as buffer or flowOn rebuild the flow through create with a new
     * context, capacity or overflow policy; keeping this subclass and the same block keeps the
     * closing check.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> = CallbackChannelFlow<T>(block, context, capacity, onBufferOverflow)
}
