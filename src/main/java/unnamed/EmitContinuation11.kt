/*
 * Holds the suspended state of a FlowEmitter emit call. On resumption it stores the result, sets
 * label's sign bit and calls emit again with itself, so the call resumes where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation11(@JvmField val collector: FlowEmitter, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return collector.emit(null, this as Continuation<Nothing?>)
    }
}
