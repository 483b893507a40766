/*
 * Keeps the suspended state of CallbackChannelFlow.collectTo; on resumption it saves the result,
 * sets the top bit of label and calls collectTo again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ProducerScope

/**
 * [CallbackChannelFlow.collectTo] 的续体
 */
internal class CollectToContinuation<T>(
    private val owner: CallbackChannelFlow<T>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var scope: ProducerScope<T?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Only the sign bit changes; other label bits keep their value.
        label = label or Int.MIN_VALUE
        return owner.collectTo(null, this)
    }
}
