/*
 * Runs each emitted inner Flow in its own coroutine launched in scope and sends every element
 * those flows produce to sendingCollector. The number running at once is limited by the
 * semaphore's permits. emit suspends until a permit is free, so upstream waits while all permits
 * are taken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.sync.Semaphore

class SemaphoreCollector(
    private val job: Job?,
    private val semaphore: Semaphore,
    private val scope: ProducerScope<Any?>,
    private val sendingCollector: SendingCollector<Any?>,
) :
    FlowCollector<Any?> {
    suspend fun acquireAndCollect(value: Flow<Any?>) {
        job?.ensureActive() // fail fast on cancellation
        semaphore.acquire() // acquire a permit for each inner flow
        scope.launch {
            // launch only after permit was acquired
            try {
                value.collect(sendingCollector)
            } finally {
                // Released in finally, so an inner flow that fails or is cancelled still frees its
                // permit.
                semaphore.release()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) = acquireAndCollect(value as Flow<Any?>)
}
