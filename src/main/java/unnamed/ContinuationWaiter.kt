/*
 * Adapts a coroutine continuation to the kotlinx Waiter interface. It exposes the continuation
 * both as its implementation and as its public interface, and forwards segment-based cancellation
 * registration to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter
import kotlinx.coroutines.internal.Segment

class ContinuationWaiter(continuation: CancellableContinuationImpl<Boolean>) : Waiter {
    @JvmField
    val continuationImpl: CancellableContinuationImpl<Boolean> = continuation
    @JvmField
    val continuation: CancellableContinuation<Boolean> = continuation

    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuationImpl.invokeOnCancellation(segment, index)
    }

}
