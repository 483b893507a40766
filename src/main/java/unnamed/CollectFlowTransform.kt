@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL

// Receives one value from the channel, passes it with the seed to the transform and emits the result
suspend fun <T1, T2> ReceiveChannel<T1>.collectFlowTransform(
    collector: FlowCollector<T2>,
    transform: suspend (T2, T1) -> T2,
    seed: T2,
    abortFlowException: CompletableJob
) {
    val receiveResult = receiveCatching()
    // A channel closed without a cause gives no exception to rethrow, so the flow is aborted with
    // an AbortFlowException tied to the given job.
    if (receiveResult.isFailure) {
        // Rethrow upstream exception
        throw receiveResult.exceptionOrNull()
            ?: AbortFlowException(abortFlowException)
    } else {
        val it = receiveResult.getOrThrow()
        // The channel carries the NULL marker in place of null, so it is turned back into null
        // before the transform sees it.
        @Suppress("UNCHECKED_CAST")
        collector.emit(transform(seed, (if (it === NULL) null else it) as T1))
    }
}
