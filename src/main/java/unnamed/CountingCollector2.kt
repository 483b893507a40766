/*
 * Counts flow emissions by adding one to a shared IntRef for each value and ignoring the value
 * itself.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class CountingCollector2(private val counter: Ref.IntRef) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        counter.element++
    }
}
