/*
 * Suspends while collecting the flow and hands each value to a ProducerScopeCollector built on
 * this scope.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * 收集数据流，交给生产者作用域的收集器处理
 */
suspend fun <T> ProducerScope<T>.flowToChannel(flow: Flow<T>) {
    flow.collect(ProducerScopeCollector(this, 1))
}
