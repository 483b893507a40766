/*
 * Continuation for SemaphoreCollector.acquireAndCollect that saves the collector, flow, result and
 * resume state across a suspension and re-enters that method on its owner when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.Flow

/**
 * Coroutine continuation class for [SemaphoreCollector.acquireAndCollect].
 */
class FlowEmitContinuation2(
    val owner: SemaphoreCollector,
    c: Continuation<Any?>?
) : ContinuationImpl(c) {
    @JvmField var source: SemaphoreCollector? = null

    @JvmField var flowSource: Flow<*>? = null

    @JvmField var result: Any? = null

    @JvmField var resumeState = 0

    @Suppress("InvalidNullabilityOverride", "RedundantNullableReturnType")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags a resumption while the lower bits keep the suspension label.
        this.resumeState = this.resumeState or Int.MIN_VALUE
        return owner.acquireAndCollect(null, this)
    }
}
