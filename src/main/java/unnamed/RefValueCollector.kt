/*
 * Stores each emitted value in the shared Ref, so the Ref ends up holding the last one.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class RefValueCollector(private val valueRef: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = run {
      valueRef.element = value
    }
}
