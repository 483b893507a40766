/*
 * Exposes SendSelectChannel.onSendRegFunction as a three-argument function: the first argument is
 * the receiving channel, the second the select instance, the third passed through, with one shared
 * INSTANCE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.selects.SelectInstance

/**
 * Function reference to [SendSelectChannel.onSendRegFunction].
 */
internal class OnSendRegFunctionRef : FunctionReferenceImpl(
    3, SendSelectChannel::class.java, "onSendRegFunction",
    "onSendRegFunction(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Wrong argument types fail the casts with ClassCastException; the result is always Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p1 as SendSelectChannel<*>).onSendRegFunction(p2 as SelectInstance<*>, p3)
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = OnSendRegFunctionRef()
    }
}
