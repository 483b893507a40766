/*
 * Folds each emitted value into a shared accumulator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

/**
 * 收集归并数
 */
 class TransformingCollector (private val accumulator: Ref.ObjectRef<Any?>, private val transform: suspend (Any?, Any?) -> Any?) : FlowCollector<Any?> {
    //收集对象，以转换数将之前的数据转换掉
    override suspend fun emit(value: Any?) {
        val acc = accumulator.element
        // NULL means nothing has been collected yet, so the first value is kept as is; summing 1,
        // 2, 3 yields 1, 3, 6.
        accumulator.element = if (acc !== NULL) transform(acc, value) else value
    }
}
