@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest

/**
 * Runs the transform of a [ChannelFlowTransformLatest] for one upstream value.
 */
class TransformLatestInvoker<T, R>(
    private val latest: ChannelFlowTransformLatest<T, R>,
    private val collector: FlowCollector<R>,
    private val value: T
) {
    suspend fun invoke() {
        // The transform emits through the given collector and may emit any number of values for
        // this one upstream value.
        latest.transform.invoke(collector, value)
    }
}
