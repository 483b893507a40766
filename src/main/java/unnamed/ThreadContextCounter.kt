/*
 * A fold step over a coroutine context, starting from 0. Without any ThreadContextElement the
 * result stays 0, a single one returns that element, and each further one changes the result into
 * their count, so three give 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ThreadContextElement

object ThreadContextCounter : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(
        acc: Any?,
        element: CoroutineContext.Element,
    ): Any? {
        return if (element is ThreadContextElement<*>) {
            val count = acc as? Int ?: 1
            if (count == 0) element else count + 1
        } else {
            acc
        }
    }
}
