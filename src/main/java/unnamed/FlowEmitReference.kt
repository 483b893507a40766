/*
 * Exposes FlowCollector.emit as a plain suspend function value taking collector and item.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal val emitFunction: suspend (FlowCollector<Any?>, Any?) -> Unit = FlowCollector<Any?>::emit
