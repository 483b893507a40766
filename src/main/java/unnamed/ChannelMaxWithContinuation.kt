/*
 * Continuation object for a suspending maxWith over a ReceiveChannel: the comparator, channel,
 * iterator and a firstItem slot live here across suspensions, and each resume calls maxWith again
 * with null receiver and comparator.
 */
package unnamed

import java.util.Comparator
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.maxWith

internal class ChannelMaxWithContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    lateinit var comparator: Comparator<Any?>
    lateinit var channel: kotlinx.coroutines.channels.ReceiveChannel<Any?>
    lateinit var iterator: kotlinx.coroutines.channels.ChannelIterator<Any?>
    var firstItem: Any? = null
    var result: Any? = null
    var state = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is OR-ed into state and the lower bits are kept, so the call below gets
        // back the same state it had when it suspended.
        state = state or Int.MIN_VALUE
        // resumes the suspend function directly with this continuation
        @Suppress("UNCHECKED_CAST")
        return (ReceiveChannel<Any?>::maxWith as (ReceiveChannel<Any?>?, Comparator<Any?>?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
