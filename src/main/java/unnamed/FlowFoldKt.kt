/*
 * Folds a flow, in order, into one value. An empty flow returns initial, and summing 1, 2, 3 from
 * 0 gives 6.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

/**
 * 从初始值开始依次累积流中的每个值并返回结果
 */
suspend fun <T, R> Flow<T>.fold(initial: R, operation: suspend (acc: R, value: T) -> R): R {
    val accumulator = Ref.ObjectRef<R>()
    accumulator.element = initial
    collect { value ->
        accumulator.element = operation(accumulator.element, value)
    }
    return accumulator.element
}
