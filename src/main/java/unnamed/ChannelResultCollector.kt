package unnamed

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelResultCollector(private val collector: FlowCollector<Any?>) {
    /**
     * Emits the element only on success. Returns false once the result is closed normally,
     * throws the close cause if there is one, and returns true otherwise.
     */
    suspend fun collect(value: ChannelResult<Any?>): Boolean {
        if (value.isSuccess) {
            collector.emit(value.getOrNull())
        }
        if (value.isClosed) {
            val cause = value.exceptionOrNull()
            if (cause != null) throw cause
            return false
        }
        return true
    }
}
