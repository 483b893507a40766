package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Counts values across calls through a shared Ref counter, so the limit holds even if this
 * collector is recreated.
 */
class TakeCollector2(
    val consumed: Ref.IntRef,
    val count: Int,
    val downstream: FlowCollector<Any?>,
    val ownershipMarker: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The counter is pre-incremented, so with count 3 the first two values pass through and
        // the third goes to emitAbort.
        if (++consumed.element < count) {
            downstream.emit(value)
            return
        }
        // the limit has been reached: the last value goes through emitAbort
        emitAbort(downstream, value, ownershipMarker)
    }
}
