/*
 * Continuation object for a suspending for-each over a channel: it holds the transform, channel
 * and iterator across suspensions, and each resume re-enters CoroutineHelpers.runForEach with
 * itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChannelForEachContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    lateinit var transform: kotlin.jvm.functions.Function1<Any?, Any?>
    lateinit var channel: kotlinx.coroutines.channels.ReceiveChannel<Any?>
    lateinit var iterator: kotlinx.coroutines.channels.ChannelIterator<Any?>
    /**
     * Holds the latest Result the coroutine was resumed with, for the re-entered call to read.
     */
    var result: Any? = null
    var state = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is OR-ed into state before re-entry, and the lower bits are kept.
        state = state or Int.MIN_VALUE
        return CoroutineHelpers.runForEach(null, null, this)
    }
}
