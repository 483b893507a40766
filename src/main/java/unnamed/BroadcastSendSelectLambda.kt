@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.Lock
import kotlinx.coroutines.channels.BroadcastChannelImpl
import kotlinx.coroutines.channels.CHANNEL_CLOSED
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.selects.TrySelectDetailedResult

/**
 * Sends [element] to the broadcast channel on behalf of a select clause, then records
 * the outcome of the send and tries to complete the [select].
 */
suspend fun BroadcastSendSelectLambda(
  channel: BroadcastChannelImpl<Any?>,
  element: Any?,
  select: SelectInstance<*>
) {
  // Set only after send returns; a send that throws on a closed channel leaves it false.
  var success: Boolean
  try {
    channel.send(element)
    success = true
  } catch (cause: Throwable) {
    success = false
    if (channel.isClosedForSend && (cause is ClosedSendChannelException || channel.sendException ===
          cause)) {
      // the channel is closed: the failed send is reported to the select instead of thrown
    } else {
      // Any other failure, or one while the channel still accepts sends, propagates to the caller.
      throw cause
    }
  }
  // The outcome is stored and the select attempted under this lock, so both happen as one step.
  val lock: Lock = channel.m
  lock.lock()
  try {
    channel.p.put(select, if (success) Unit else CHANNEL_CLOSED)
    // The stored outcome stays only when the select asks to reregister; otherwise it is removed.
    if ((select as SelectImplementation<*>).trySelectDetailed(channel, Unit) !== TrySelectDetailedResult.REREGISTER) {
      channel.p.remove(select)
    }
  } finally {
    lock.unlock()
  }
}
