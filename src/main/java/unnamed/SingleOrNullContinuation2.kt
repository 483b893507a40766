/*
 * Continuation that stores singleOrNull's suspended state in mutable fields and re-enters
 * singleOrNull when resumed. invokeSuspend saves the incoming Result, sets the sign bit of label,
 * and passes null as the receiver along with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.singleOrNull

class SingleOrNullContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var channel: ReceiveChannel<*>? = null
    var value: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing in Int.MIN_VALUE keeps the low bits of label and sets only the top bit, e.g.
        // label 1 becomes 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        // 以本续体再次调用 singleOrNull
        val resume = ReceiveChannel<Any?>::singleOrNull as (ReceiveChannel<Any?>?, Continuation<Any?>) -> Any?
        return resume(null, this)
    }
}
