/*
 * Re-emits a StateFlow's values but drops the first one, the current value given on subscription,
 * so only later changes pass through.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

suspend fun <T> FlowCollector<T>.stateFlowCollectLambda(flow: StateFlow<T>) {
    val started = Ref.BooleanRef()
    flow.collect {
        if (!started.element) {
            started.element = true
        } else {
            emit(it)
        }
    }
}
