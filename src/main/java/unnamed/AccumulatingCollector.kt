package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Folds each value into [accumulator] with [operation] and emits the new accumulated value downstream.
 */
class AccumulatingCollector(
    private val accumulator: Ref.ObjectRef<Any?>,
    private val operation: suspend (Any?, Any?) -> Any?,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // State lives in the shared Ref and persists across emissions. Summing from 0 over 1, 2, 3
        // emits 1, 3, 6.
        accumulator.element = operation(accumulator.element, value)
        downstream.emit(accumulator.element)
    }
}
