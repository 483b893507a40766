/*
 * Forwards each value downstream. If that emit throws, the throwable is kept in the shared holder
 * and rethrown unchanged, so the failure still propagates.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ExceptionCatchingCollector(
    private val downstream: FlowCollector<Any?>,
    private val errorHolder: Ref.ObjectRef<Throwable?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            errorHolder.element = e
            throw e
        }
    }
}
