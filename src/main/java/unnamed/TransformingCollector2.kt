/*
 * Emits a running accumulation downstream: while lastValue holds NULL a value passes as-is,
 * otherwise transform combines it with the previous result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

internal class TransformingCollector2(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?, private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // NULL 表示尚未有累积值
        val prev = lastValue.element
        val newValue = if (prev === NULL) value else transform(prev, value)
        // The shared Ref keeps the result across emits; with addition, 1, 2, 3 emit 1, 3, 6.
        lastValue.element = newValue
        downstream.emit(lastValue.element)
    }
}
