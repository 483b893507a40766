/*
 * Drops leading values while the predicate returns true, then forwards that value and every later
 * one to the downstream collector. The shared flag records the switch.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

public class ChangedOnceCollector<T>(
    private val changed: Ref.BooleanRef,
    private val collector: FlowCollector<T>,
    private val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {
    public override suspend fun emit(`value`: T): Unit {
        if (changed.element) {
            collector.emit(value = value)
            return
        }
        if (predicate(value)) {
            return
        }
        // The flag is set before emitting, so later values skip the predicate entirely.
        changed.element = true
        collector.emit(value = value)
    }
}
