/*
 * Collects a flow to completion and discards every emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun collect2(it: Flow<*>) = it.collect()
