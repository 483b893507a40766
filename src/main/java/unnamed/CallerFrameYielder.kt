/*
 * Hands the given frame's caller frame and this sequence builder scope to the coroutine debug
 * info's yieldFrames, so whatever it yields lands in the sequence being built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.sequences.SequenceScope

import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl
import kotlinx.coroutines.debug.internal.StackTraceFrame

internal suspend inline fun SequenceScope<CoroutineStackFrame>.yieldCallerFrame(
    info: DebugCoroutineInfoImpl,
    frames: StackTraceFrame,
) {
    info.yieldFrames(
        this,
        frames.callerFrame
    )
}
