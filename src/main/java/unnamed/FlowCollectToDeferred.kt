/*
 * Collects the whole flow, keeping only the last value it emits, and completes the deferred with
 * that value; a failure completes the deferred exceptionally and is then rethrown.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

class FlowCollectToDeferred<T>(
    private val flow: Flow<T>,
    private val deferred: CompletableDeferred<T>
) {
    suspend fun collectTo(scope: CoroutineScope) {
        val ref = Ref.ObjectRef<Any?>()
        try {
            flow.collect { value ->
                ref.element = value
            }
            // If the flow emits nothing, the element is still null here, so the deferred completes
            // with null cast to T.
            @Suppress("UNCHECKED_CAST")
            deferred.complete(ref.element as T)
        } catch (e: Throwable) {
            deferred.completeExceptionally(e)
            throw e
        }
    }
}
