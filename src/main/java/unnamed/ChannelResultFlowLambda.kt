/*
 * Processes one channel receive result for a flow: success only stores the value in result;
 * failure rethrows its cause, or, when it carries no cause, emits the stored value and sets result
 * to DONE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL

suspend fun ChannelResultFlowLambda(
  tmpResult: ChannelResult<Any?>,
  result: Ref.ObjectRef<Any?>,
  collector: FlowCollector<Any?>
) {
  val isFailed: Boolean = tmpResult.isFailure

  if (!(isFailed)) {
    result.element = tmpResult.getOrThrow()
  }

  if (isFailed) {
    val cause: Throwable? = tmpResult.exceptionOrNull()

    if (cause != null) {
      throw cause
    }

    val element: Any? = result.element
    // Null means no value is pending.
    if (element != null) {
      // NULL stands for a null value that was received
      collector.emit(if (element === NULL) null else element)
    }

    result.element = DONE
  }
}
