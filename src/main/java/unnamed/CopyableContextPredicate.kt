/*
 * Used as a fold step from false, it reports whether any context element is a
 * CopyableThreadContextElement; once true it stays true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement

object CopyableContextPredicate : (Boolean, CoroutineContext.Element) -> Boolean {

    override fun invoke(acc: Boolean, element: CoroutineContext.Element): Boolean {
        return acc || element is CopyableThreadContextElement<*>
    }
}
