/*
 * Registers a select timeout clause through a three-argument function reference. p1 is a
 * TimeHolder, p2 is the SelectInstance and p3 is not used. A non-positive time selects the clause
 * during registration. Otherwise a Runnable that tries to select it is scheduled through the
 * context's delay. INSTANCE is the shared object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

class OnTimeoutRegisterRef(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val h = p1 as TimeHolder
        val s = p2 as SelectInstance<*>
        // For example, a timeMillis of 0 or -5 selects the clause at once and schedules nothing.
        if (h.timeMillis <= 0) s.selectInRegistrationPhase(Unit)
        else {
            val action = Runnable { s.trySelect(h, Unit) }
            s as SelectImplementation<*>
            val context = s.context
            // Disposing the handle when the select completes cancels the pending timeout if
            // another clause wins first.
            s.disposeOnCompletion(context.delay.invokeOnTimeout(h.timeMillis, action, context))
        }
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = OnTimeoutRegisterRef(
            3, TimeHolder::class.java, "register",
            "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
        )
    }
}
