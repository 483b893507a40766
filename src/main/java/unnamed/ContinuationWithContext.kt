package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Wraps [delegate], reporting the given [context] as its own and forwarding resumption to [delegate].
 */
class ContinuationWithContext(
    private val delegate: Continuation<Any?>,
    override val context: CoroutineContext
) : Continuation<Any?>, CoroutineStackFrame {
    /**
     * Points to the delegate's frame, so a stack walk continues through the wrapped continuation.
     */
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    /**
     * null means this wrapper adds no stack frame of its own.
     */
    override val stackTraceElement: StackTraceElement?
        get() = null

    override fun resumeWith(result: kotlin.Result<Any?>)  = delegate.resumeWith(result)
}
