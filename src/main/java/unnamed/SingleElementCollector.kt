/*
 * Stores a flow's single value into result, which must start as the NULL marker; the first emit
 * replaces the marker and any later emit throws IllegalArgumentException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

class SingleElementCollector(
  private val result: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {
  public override suspend fun emit(value: Any?) {
    if (result.element === NULL) {
      result.element = value
      return
    }

    throw IllegalArgumentException("Flow has more than one element".toString())
  }
}
