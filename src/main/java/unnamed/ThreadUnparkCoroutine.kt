/*
 * A coroutine that wakes a given thread when it completes, so a thread parked while waiting on it
 * can resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.AbstractTimeSourceKt
import kotlinx.coroutines.EventLoop

internal class ThreadUnparkCoroutine(
    context: CoroutineContext,
    val thread: Thread,
    val eventLoop: EventLoop?
) : AbstractCoroutine<Unit>(context, true, true) {
    override val isScopedCoroutine: Boolean
        get() = true

    override fun afterCompletion(state: Any?) {
        // Completing on that same thread needs no wake-up. Otherwise AbstractTimeSourceKt.a is
        // asked to unpark it, with LockSupport.unpark used when that is null.
        if (Thread.currentThread() != thread) {
            AbstractTimeSourceKt.a?.unpark(thread) ?: LockSupport.unpark(thread)
        }
    }
}
