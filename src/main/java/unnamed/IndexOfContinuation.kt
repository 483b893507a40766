/*
 * Holds the locals of the suspending ReceiveChannel.indexOf between suspension points: the
 * searched element, the running index, the channel, its iterator and the resume label. The
 * suppressions allow this file to reach the internal continuation classes and cast the function
 * reference. On resumption, invokeSuspend stores the result and calls indexOf again with this
 * continuation, passing null for the receiver and element. The state that indexOf needs sits in
 * these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION", "DEPRECATION_ERROR", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.indexOf

/** Keeps the suspended state of [indexOf] between resumptions. */
internal class IndexOfContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var element: Any? = null
    var index: Ref.IntRef? = null
    var channel: ReceiveChannel<*>? = null
    var iterator: ChannelIterator<*>? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed so indexOf continues from the saved state.
        label = label or Int.MIN_VALUE
        return (ReceiveChannel<Any?>::indexOf as (ReceiveChannel<Any?>?, Any?, Continuation<Any?>) -> Any?)(
            null,
            null,
            this
        )
    }
}
