/*
 * Wraps BufferedChannel.registerSelectForReceive as a three-argument function object, so it can be
 * passed where a Function3 is expected.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance

/**
 * Function reference to [BufferedChannel.registerSelectForReceive].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class ReceiveRegistrationRef(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

    /**
     * The untyped arguments are cast to the channel and select types, and param is passed through
     * unchanged.
     */
    override fun invoke(channel: Any?, select: Any?, param: Any?): Any? {
        (channel as BufferedChannel<*>).registerSelectForReceive(select as SelectInstance<*>, param)
        // Unit is returned because the function type's result is Any? while the wrapped method
        // returns nothing.
        return Unit
    }

    companion object {
        /**
         * A single shared instance; arity 3 matches invoke, and the signature is the JVM
         * descriptor of the wrapped method.
         */
        @JvmField
        val INSTANCE = ReceiveRegistrationRef(
            3,
            BufferedChannel::class.java,
            "registerSelectForReceive",
            "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
            0
        )
    }
}
