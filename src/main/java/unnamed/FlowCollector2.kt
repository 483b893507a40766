@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

class FlowCollector2(private val scope: ProducerScope<Any?>, private val type: Int) : FlowCollector<Any?> {
    // null values are replaced by the NULL surrogate before being sent
    override suspend fun emit(value: Any?) {
        // Type 0 sends straight to scope.channel, and other types send through the scope.
        if (type != 0) scope.send(value ?: NULL)
        else scope.channel.send(value ?: NULL)
    }
}
