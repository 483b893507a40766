package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Producer block that collects [flow] with a collector bound to the producer scope.
 */
fun flowProducer(flow: Flow<Any?>): suspend ProducerScope<Any?>.() -> Unit = {
    flow.collect(ProducerScopeCollector(this, 2))
}
