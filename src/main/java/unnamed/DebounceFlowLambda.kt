/*
 * Debounces a flow into a collector by racing the timeout chosen for the pending value against the
 * next upstream value in a select loop. Values travel through a produced channel, and null is
 * boxed to a sentinel so that a null pending value means nothing is pending. The loop ends once
 * the channel closes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

internal suspend fun <T> CoroutineScope.debounceFlow(
    timeoutMillisSelector: (T) -> Long,
    flow: Flow<T>,
    downstream: FlowCollector<T>
) {
    // Produce a channel out of a flow so that the timeout can race with incoming values
    val values = produce<Any?> {
        flow.collect {
            send(it ?: NULL)
        }
    }
    var lastValue: Any? = null
    while (lastValue !== DONE) {
        var timeoutMillis = 0L
        // A timeout of zero emits the value at once, so the select that follows only waits for new
        // input.
        if (lastValue != null) {
            timeoutMillis = timeoutMillisSelector(NULL.unbox(lastValue))
            require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
            if (timeoutMillis == 0L) {
                downstream.emit(NULL.unbox(lastValue))
                lastValue = null
            }
        }
        
        select<Unit> {
            if (lastValue != null) {
                onTimeout(timeoutMillis) {
                    downstream.emit(NULL.unbox(lastValue))
                    lastValue = null
                }
            }
            // A new value replaces a pending one: if value a (100 ms timeout) is followed by value
            // b after 50 ms, only b is emitted.
            values.onReceiveCatching { result ->
                result
                    .onSuccess { lastValue = it }
                    .onFailure {
                        // An upstream failure is rethrown here.
                        it?.let { cause -> throw cause }
                        // Channel closed normally: flush the pending value before finishing
                        if (lastValue != null) downstream.emit(NULL.unbox(lastValue))
                        lastValue = DONE
                    }
            }
        }
    }
}
