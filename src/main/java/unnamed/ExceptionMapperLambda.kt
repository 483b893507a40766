/*
 * Wraps a one-argument function and chooses by caseIndex how its result is used: as a mapped
 * exception, as a duration turned into delay milliseconds, or for its side effect only.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.toDelayMillis

class ExceptionMapperLambda(val caseIndex: Int, val function: (Any?) -> Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val finalOrCancellatonException = p1 as Throwable
                // Keeps the mapped exception only if its message matches the original one
                return when (val r = runCatching {
                    (function(finalOrCancellatonException) as Throwable).takeIf {
                        finalOrCancellatonException.message == it.message || it.message == finalOrCancellatonException.toString() }
                }) {
                    else -> r
                }.getOrNull()
            }
            // Case 1 casts the function's result to Duration and converts it with toDelayMillis.
            1 -> return when (val r = (function(p1) as Duration).toDelayMillis()) {
                else -> r
            }
            else  -> {
                // Any other caseIndex runs the function only for its effect and returns the
                // argument unchanged.
                val afterAppAfterSuspendService = function(p1)
                return p1
            }
        }
    }
}
