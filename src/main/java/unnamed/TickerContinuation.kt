/*
 * Resumes a suspended fixedDelayTicker call: invokeSuspend records the resume value, sets the top
 * bit of label while keeping its lower bits, and re-enters fixedDelayTicker with this object as
 * its continuation. The file-level suppression lets it reach non-public members such as
 * Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.fixedDelayTicker

class TickerContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
  @JvmField
  var delayMillis: Long = 0

  @JvmField
  var channel: SendChannel<Any?>? = null

  @JvmField
  var result: Any? = null

  @JvmField
  var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    this.label = this.label or Int.MIN_VALUE
    return fixedDelayTicker(0L, 0L, null, this)
  }
}
