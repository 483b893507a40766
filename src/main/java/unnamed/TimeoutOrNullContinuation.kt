/*
 * Calls withTimeoutOrNull with a zero timeout, which returns null at once without running block.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class TimeoutOrNullContinuation(private val block: suspend CoroutineScope.() -> Any?) {
	suspend operator fun invoke(): Any? =
		withTimeoutOrNull(0L, block)
}
