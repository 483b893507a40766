/*
 * Adapts emitted values into runs of a CollectFlowTransform through withContextUndispatched, which
 * switches to the stored context in the current call frame instead of dispatching. The visibility
 * suppression is what allows calling that kotlinx.coroutines internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Runs the transform for each emitted value in the given context without dispatching. */
class ChannelFlowEmitter2(
    private val job: CoroutineContext,
    private val result: Any?,
    private val scope: ReceiveChannel<*>,
    private val emitChannel: FlowCollector<*>,
    private val transform: Function3<FlowCollector<*>, ReceiveChannel<*>, Continuation<*>, *>,
    private val collectJob: CompletableJob
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A fresh CollectFlowTransform is built for each value and runs as the block. Unit is the
        // value handed to it, and result fills the countOrElement argument that the library uses
        // for thread-context elements.
        withContextUndispatched(
            job,
            Unit,
            result,
            CollectFlowTransform(
                scope,
                emitChannel,
                transform,
                value,
                collectJob,
                null
            )
        )
    }
}
