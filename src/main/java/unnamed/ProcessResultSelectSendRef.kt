/*
 * A three-argument function reference to BufferedChannel.processResultSelectSend. invoke casts the
 * first argument to the channel and passes the other two through. The shared companion instance
 * carries the name and JVM signature that describe the reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.channels.BufferedChannel

class ProcessResultSelectSendRef(arity: Int, owner: Class<*>, name: String, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (p1 as BufferedChannel<Any?>).processResultSelectSend(p2, p3)

    companion object {
        @JvmField
        val instance: ProcessResultSelectSendRef = ProcessResultSelectSendRef(
            3,
            BufferedChannel::class.java,
            "processResultSelectSend",
            "processResultSelectSend(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
            0
        )
    }
}
