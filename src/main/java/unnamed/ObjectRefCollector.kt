/*
 * Flow collector that writes each emitted value into the ref, keeping only the latest one.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ObjectRefCollector(private val ref: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        this.ref.element = value
    }
}
