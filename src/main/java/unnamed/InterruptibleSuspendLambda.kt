/*
 * Runs a blocking block interruptibly within the receiver scope's coroutine context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible

public suspend fun <T> CoroutineScope.runInterruptible(block: () -> T): T = runInterruptible(coroutineContext, block)
