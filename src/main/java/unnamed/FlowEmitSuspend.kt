/*
 * Suspends until the collector has accepted the value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 向收集器发射一个值
 */
suspend fun <T> FlowCollector<T>.emitValue(value: T) {
    emit(value)
}
