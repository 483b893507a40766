package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * TakeCollector
 *
 *
 * 包装一个 FlowCollector，用于跳过前若干个 emit。
 *
 * @property counter     用于计数的引用容器
 * @property limit       限制的个数（即跳过前 limit 个值）
 * @property downstream  下游收集器
 */
class TakeCollector(
    val counter: Ref.IntRef,
    val limit: Int,
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val count = counter.element
        // Drops the first limit values: with limit 3, the fourth value onward reaches downstream.
        // A limit of 0 or less drops nothing.
        if (count < limit) {
            counter.element = count + 1
            return
        }
        downstream.emit(value)
    }
}
