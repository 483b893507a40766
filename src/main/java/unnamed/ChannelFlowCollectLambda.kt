/*
 * Suppressing the visibility errors gives access to the internal ChannelFlowOperator; invoke
 * suspends until flowCollect finishes with the given collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

/** Hands the collector on to [ChannelFlowOperator.flowCollect]. */
internal class ChannelFlowCollectLambda<S, T>(
    private val operator: ChannelFlowOperator<S, T>,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        operator.flowCollect(collector)
    }
}
