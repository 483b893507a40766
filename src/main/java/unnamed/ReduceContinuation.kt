/*
 * Suspends until the flow completes and returns the reduce result, which throws
 * NoSuchElementException on an empty flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.reduce

import kotlin.jvm.internal.Ref

class ReduceContinuation(private val accumulatorRef: Ref.ObjectRef<Any?>) {
	suspend operator fun invoke(flow: Flow<Any?>, operation: suspend (Any?, Any?) -> Any?): Any? {
		return flow.reduce(operation)
	}
}
