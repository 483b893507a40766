/*
 * Runs a DeepRecursiveFunction as a chain of suspensions, not as nested JVM stack frames. Each
 * callRecursive stores the argument and the continuation to resume in fields, then returns
 * COROUTINE_SUSPENDED. This keeps the recursion depth in continuation objects rather than on the
 * thread stack. resumeWith stores the final Result and clears continuation.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "SEALED_INHERITOR_IN_DIFFERENT_MODULE",
    "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE"
)

package unnamed

import kotlin.DeepRecursiveFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DeepRecursiveRunner<T, R> : DeepRecursiveScope<T, R>(), Continuation<Any?> {
    /**
     * Holds the block of the function that is running now. It is compared by identity to tell a
     * call to the same function from a call to another one.
     */
    var block: (suspend DeepRecursiveScope<*, *>.(Any?) -> Any?)? = null
    var argument: Any? = null
    var continuation: Continuation<Any?>? = null
    var result: Any? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        // A null continuation means no caller is left waiting, and result holds the boxed Result
        // rather than the raw value.
        continuation = null
        this.result = result
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(value: U): S
        = suspendCoroutineUninterceptedOrReturn { completion ->
        val functionBlock = this.block as suspend DeepRecursiveScope<*, *>.(Any?) -> Any?
        if (functionBlock !== this@DeepRecursiveRunner.block) {
            val oldBlock = this@DeepRecursiveRunner.block
            this@DeepRecursiveRunner.block = functionBlock
            // Restores the previous block and continuation once the called function completes
            continuation = Continuation(EmptyCoroutineContext) {
                this@DeepRecursiveRunner.block = oldBlock
                continuation = completion as Continuation<Any?>
                result = it
            }
        } else {
            continuation = completion as Continuation<Any?>
        }
        argument = value
        COROUTINE_SUSPENDED
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun callRecursive(value: T): R
        = suspendCoroutineUninterceptedOrReturn { completion ->
        continuation = completion as Continuation<Any?>
        argument = value
        COROUTINE_SUSPENDED
    }
}
