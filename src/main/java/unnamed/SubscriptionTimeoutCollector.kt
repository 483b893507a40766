/*
 * Turns each subscriber count into sharing commands. Any subscriber starts sharing. Zero
 * subscribers stop it after stopDelayMillis and, if resetDelayMillis is positive, clear the replay
 * cache after that further wait.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class SubscriptionTimeoutCollector(private val config: SubscriptionTimeoutConfig) : suspend FlowCollector<SharingCommand>.(Int) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SharingCommand>, subscriptionCount: Int) {
        if (subscriptionCount > 0) {
            collector.emit(SharingCommand.START)
        } else {
            delay(config.stopDelayMillis)
            // With resetDelayMillis 0, the plain STOP and the second wait are skipped, so the
            // cache is cleared right after the stop delay.
            if (config.resetDelayMillis > 0L) {
                collector.emit(SharingCommand.STOP)
                delay(config.resetDelayMillis)
            }
            collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
