/*
 * Holds the state of a suspended FlowKt.firstOrNull call, including its result holder and
 * collector. On resumption it stores the result, flags label and calls firstOrNull again with
 * itself to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.`FlowKt__ReduceKt$firstOrNull$$inlined$collectWhile$1`

class FirstOrNullContinuation : ContinuationImpl {
    @JvmField
    var resultRef: Ref.ObjectRef<Any?>? = null

    @JvmField
    var collector: `FlowKt__ReduceKt$firstOrNull$$inlined$collectWhile$1`? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    constructor(completion: Continuation<Any?>?) : super(completion)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the re-entered call that this continuation is being resumed rather
        // than newly created.
        this.label = label or Int.MIN_VALUE
        return FlowKt.firstOrNull(null, this as Continuation<Nothing?>)
    }
}
