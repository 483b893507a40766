/*
 * Collects a flow into a sending collector, then gives back one semaphore permit once collection
 * ends. The finally block gives it back whether collection completes, throws or is cancelled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.sync.Semaphore

internal suspend fun flowSemaphoreCollect(flow: Flow<Any?>, collector: SendingCollector<Any?>, semaphore: Semaphore) {
    try {
        flow.collect(collector)
    } finally {
        semaphore.release()
    }
}
