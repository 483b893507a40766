/*
 * Continuation that keeps a suspended firstOrNull call's state, result, channel and iterator
 * between suspensions, and re-enters firstOrNull with itself when resumed.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelsKt
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Continuation of the suspending `firstOrNull` call on a [ReceiveChannel].
 */
class ChannelFirstOrNullContinuation(c: Continuation<Any?>?) : ContinuationImpl(c) {
    @JvmField var state: Int = 0

    @JvmField var result: Any? = null

    @JvmField var channel: ReceiveChannel<*>? = null

    @JvmField var iterator: ChannelIterator<*>? = null

    @Suppress("InvalidNullabilityOverride", "RedundantNullableReturnType")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of state to flag this resumption, keeping the lower bits, before
        // re-entering firstOrNull with a null receiver.
        this.state = this.state or Int.MIN_VALUE
        return ChannelsKt.firstOrNull(null, this)
    }
}
