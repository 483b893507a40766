/*
 * Implements CompletableDeferred on JobSupport, so completing it completes the job itself. A
 * value, or a thrown exception wrapped in CompletedExceptionally, goes to makeCompleting, and the
 * typed accessors cast the untyped internal result back to T.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectClause1

class CompletableDeferredImpl<T>(parent: Job?) : JobSupport(true), CompletableDeferred<T> {
    /**
     * Links this job to the parent, so cancelling the parent also cancels this deferred.
     */
    init { initParentJob(parent) }
    override val onCancelComplete get() = true
    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = awaitInternal() as T
    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T = getCompletedInternal() as T
    @Suppress("UNCHECKED_CAST")
    override val onAwait: SelectClause1<T> get() = super<JobSupport>.onAwaitInternal as SelectClause1<T>
    override fun complete(value: T): Boolean = makeCompleting(value)
    override fun completeExceptionally(exception: Throwable): Boolean = makeCompleting(CompletedExceptionally(exception))
}
