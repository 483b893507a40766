/*
 * Holds the suspended state of fixedPeriodTicker. Between suspensions its fields keep the delay,
 * deadline, channel and last result, and label records the step reached. On resume, invokeSuspend
 * stores the result, sets the sign bit of label and calls fixedPeriodTicker again with this object
 * as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.fixedPeriodTicker

/**
 * Continuation of the suspended fixedPeriodTicker function.
 */
class FixedPeriodTickerContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var delayValue: Long = 0L
    var deadlineValue: Long = 0L
    var channel: SendChannel<*>? = null
    var result: Any? = null
    var label = 0

    /**
     * Returns whatever the ticker call returns: the suspension marker if it suspends again,
     * otherwise its final value.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the highest bit and leaves the lower step bits intact, so label 1 becomes
        // Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        // resumes the ticker with this continuation
        val ticker = ::fixedPeriodTicker as (Long, Long, SendChannel<Unit>?, Continuation<Any?>) -> Any?
        return ticker(0L, 0L, null, this)
    }
}
