/*
 * Exposes upstream as a SharedFlow whose collectors are each wrapped in the internal
 * SubscribedFlowCollector with transform, so transform runs on the collector once subscribed. The
 * replay cache comes straight from upstream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SubscribedFlowCollector

class TransformingSharedFlow<T>(private val upstream: SharedFlow<T>, private val transform: suspend FlowCollector<T>.() -> Unit) : SharedFlow<T> {
    override val replayCache: List<T> get() = upstream.replayCache

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(SubscribedFlowCollector(collector, transform))
    }
}
