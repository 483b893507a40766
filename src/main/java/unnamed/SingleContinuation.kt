/*
 * Continuation for a suspended single call: on resumption it records the result, flags label, and
 * calls single again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single

/**
 * SingleContinuation
 *
 *
 * single 调用的续体：保存恢复结果并置挂起标志位后，重新进入 single。
 */
class SingleContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var resultRef: Ref.ObjectRef<Any?>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this entry as a resumption and keeps the lower bits of label
        // unchanged.
        label = label or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (Flow<Any?>::single as (Flow<Any?>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
