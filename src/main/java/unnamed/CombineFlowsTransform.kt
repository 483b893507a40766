/*
 * Combines several flows by keeping each flow's latest value and calling transform with all of
 * them once every flow has produced at least one. One FlowChannelForwarder coroutine is launched
 * per index, and the loop reads indexed values from the single channel each forwarder is given.
 * Before each call to transform, the loop drains whatever is already queued, so values that arrive
 * in a burst are merged into one call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.UNINITIALIZED

suspend fun <T : Any, R> CoroutineScope.combineFlows(
    collector: FlowCollector<R>,
    flows: Array<Flow<T>>,
    reuseResult: () -> Array<T?>?,
    transform: suspend (FlowCollector<R>, Array<T?>) -> Unit
) {
    val size = flows.size

    // With no flows, nothing is launched and nothing is emitted.
    if (size == 0) return

    val latest = arrayOfNulls<Any?>(size)
    // UNINITIALIZED marks the slots that no value has reached yet, and nullCount counts them down.
    latest.fill(UNINITIALIZED)
    val channel = Channel<IndexedValue<T>>(size)
    val remainingNulls = AtomicInteger(size)

    repeat(size) { index ->
        launch(block = FlowChannelForwarder(flows, index, remainingNulls, channel, null))
    }

    var nullCount = size

    // Epoch in which each index last received a value
    val actualized = ByteArray(size)
    // Starts at 1 so that the zero-filled actualized array matches no epoch at first.
    var version: Byte = 1
    var currentValue: IndexedValue<T>?
    currentValue = channel.receiveCatching().getOrNull()

    while (currentValue != null) {
        do {
            val index = currentValue!!.index
            val old = latest[index]

            latest[index] = currentValue!!.value

            if (old === UNINITIALIZED) {
                nullCount--
            }

            // A second value for the same index in this epoch ends the batch; for example, values
            // for 0, 1, 0 are all stored and then one emission follows.
            if (actualized[index] == version) {
                break
            }

            actualized[index] = version
            currentValue = channel.tryReceive().getOrNull()
        } while (currentValue != null)

        if (nullCount == 0) {
            val reused = reuseResult()

            // With a reuse array, transform gets a copy, while latest stays owned by this loop and
            // keeps being overwritten.
            if (reused != null) {
                @Suppress("UNCHECKED_CAST")
                latest.copyInto(reused as Array<Any?>)
                transform(collector, reused)
            } else {
                @Suppress("UNCHECKED_CAST")
                transform(collector, latest as Array<T?>)
            }
        }
        version++
        currentValue = channel.receiveCatching().getOrNull()
    }
}
