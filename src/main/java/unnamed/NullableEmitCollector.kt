@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

/**
 * NullableEmitCollector
 *
 *
 * 将 ref 中保存的值发射给下游收集器（NULL 哨兵值转换回 null），发射后清空 ref。
 *
 * @property ref        存储当前值的引用容器
 * @property collector  下游收集器
 */
class NullableEmitCollector(
    val ref: Ref.ObjectRef<Any?>,
    val collector: FlowCollector<Any?>
) : suspend () -> Unit {

    override suspend fun invoke() {
        val value = ref.element
        // NULL stands in for a stored null, so downstream receives null and never the marker
        // object.
        val nullsafeValue = if (value === NULL) null else value
        collector.emit(nullsafeValue)
        // Reached only if emit returns normally; if emit throws, ref keeps its value.
        ref.element = null
    }
}
