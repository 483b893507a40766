/*
 * Completion callback that ignores the cause and picks its cleanup by kind: settle a future from a
 * deferred, cancel a future, remove a posted runnable, or release a mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl

class CleanupHandler(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val future = target as CompletableFuture<Any?>
                try {
                    // getCompleted throws when the deferred failed or was cancelled, and that
                    // exception then completes the future exceptionally.
                    future.complete((argument as Deferred<*>).getCompleted())
                } catch (e: Throwable) {
                    future.completeExceptionally(e)
                }
            }
            1 -> {
                (target as CompletableFuture<*>).cancel(false)
                (argument as ContinuationHolder).cont = null
            }

            2 -> (target as HandlerContext).handler.removeCallbacks(argument as Runnable)
            else -> {
                // Any kind other than 0, 1 or 2 lands here, with argument passed as the lock
                // owner.
                target as MutexImpl
                target.unlock(argument)
            }
        }
    }
}
