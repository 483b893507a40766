/*
 * Carries a coroutine's outcome into a CompletableFuture. Normal completion passes the value to
 * FutureCompat.complete, and cancellation or failure passes the cause to
 * FutureCompat.completeExceptionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
class CompletableFutureBridge(
    parentContext: CoroutineContext,
    private val future: CompletableFuture<Any?>
) : AbstractCoroutine<Any?>(parentContext, true, true), BiFunction<Any?, Any?, Unit> {
    /**
     * Used as the future's BiFunction callback: whatever value or throwable arrives, the coroutine
     * is cancelled.
     */
    override fun apply(value: Any?, throwable: Any?) {
        cancel()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        FutureCompat.completeExceptionally(this.future, cause)
    }

    override fun onCompleted(value: Any?) {
        FutureCompat.complete(this.future, value)
    }

}
