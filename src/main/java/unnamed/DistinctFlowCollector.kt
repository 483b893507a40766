/*
 * Forwards a value only when its key is not equivalent to the last forwarded key, which previous
 * keeps across emits. While previous holds the NULL sentinel the value always passes, so keys 1,
 * 1, 2 forward the first and third values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

public class DistinctFlowCollector(
    val operator: DistinctOperator,
    val previous: Ref.ObjectRef<Any?>,
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val key = operator.keySelector(value)
        val previousKey = previous.element
        // skip values whose key matches the one emitted last
        if (previousKey !== NULL && operator.areEquivalent(previousKey, key)) {
            return
        }
        previous.element = key
        downstream.emit(value)
    }
}
