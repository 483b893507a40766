/*
 * Runs a suspending transform with the given scope and collector, returning when it finishes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun <R> flowCollectLambda(scope: CoroutineScope, transform: suspend (CoroutineScope, FlowCollector<R>) -> Unit, collector: FlowCollector<R>) { transform(scope, collector) }
