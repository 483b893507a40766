/*
 * Fold step over a coroutine context. For each thread context element, it updates the thread's
 * context and saves the returned old value and the element in the holder's next slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContextCopier : Function2<ThreadContextHolder, CoroutineContext.Element, ThreadContextHolder> {
    override fun invoke(state: ThreadContextHolder, element: CoroutineContext.Element): ThreadContextHolder {
        if (element is ThreadContextElement<*>) {
            val ov = element.updateThreadContext(state.context)
            // Post-increment means the slot used is the index before advancing.
            val i = state.index++
            state.values[i] = ov
            state.elements[i] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
