/*
 * Exposes BufferedChannel.registerSelectForReceive as a three-argument function: the first
 * argument is the receiving channel, the second the select instance, the third passed through
 * unchanged; INSTANCE is one shared object in a static field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance

/**
 * Function reference to [BufferedChannel.registerSelectForReceive].
 */
internal class RegisterSelectForReceiveRef : FunctionReferenceImpl(
    3, BufferedChannel::class.java, "registerSelectForReceive",
    "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments of the wrong type fail the casts with ClassCastException; the function always
     * returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p1 as BufferedChannel<*>).registerSelectForReceive(p2 as SelectInstance<*>, p3)
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = RegisterSelectForReceiveRef()
    }
}
