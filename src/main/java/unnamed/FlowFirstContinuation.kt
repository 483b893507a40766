/*
 * Holds the suspended state of a Flow.first() call: resultRef, collector and the last result are
 * kept between suspensions, and label records the step. On resume it stores the result, sets the
 * sign bit of label and calls first again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Continuation of the suspended Flow.first() call.
 */
class FlowFirstContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var resultRef: Ref.ObjectRef<Any?>? = null
    var collector: FlowCollector<*>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Only the highest bit changes, so label 2 becomes Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        // resumes first() with this continuation
        val first: suspend (Flow<Any?>) -> Any? = Flow<Any?>::first
        // Casting the suspend reference to a plain function with an extra Continuation parameter
        // matches how suspend functions take their continuation on the JVM, so the continuation is
        // passed explicitly.
        return (first as (Flow<Any?>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
