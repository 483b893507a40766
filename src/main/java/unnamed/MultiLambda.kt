/*
 * Acts as a two-argument function picked by kind: kind 1 logs a JitterBuffer audio message, other
 * kinds do nothing, and all return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import ai.velmerel.kit.audio.JitterBuffer
import ai.velmerel.sdk.debug.NeuLog

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
class MultiLambda(val target: Any?, val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val target = this.target
        return when (kind) {
            1 -> {
                // p1 may be any Number; it is narrowed to Int before the check.
                val code = (p1 as Number).toInt()
                val str = p2 as String
                val buffer = target as JitterBuffer
                // A code of 0 adds the buffer's lastSeq and from values before the message; any
                // other code logs the message alone.
                if (code == 0) {
                    NeuLog.iTag(buffer.tag, "lastSeq = %d,from:%d,AudioLog:%s", buffer.lastSeq, buffer.from, str)
                } else {
                    NeuLog.iTag(buffer.tag, str)
                }
                Unit
            }
            else -> Unit
        }
    }
}
