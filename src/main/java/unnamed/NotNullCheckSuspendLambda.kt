/*
 * A two-argument suspend lambda, built by hand on the internal SuspendLambda base, that reports
 * whether its first argument is non-null. The Suppress annotation lets it reach that base class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class NotNullCheckSuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var value: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = NotNullCheckSuspendLambda(2, completion as Continuation<Any?>)
        lambda.value = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each call makes a fresh instance holding p1 and runs it at once with a success result.
        // It returns true or false without suspending.
        return (create(p1, p2 as Continuation<*>) as NotNullCheckSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before value is tested.
        result.getOrThrow()
        return this.value != null
    }
}
