/*
 * Folds one element into an accumulating coroutine context. A copyable thread-context element gets
 * a fresh copy for the child instead of sharing the parent's instance.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement

internal object CopyContextElementFunction : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {

    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return if (element is CopyableThreadContextElement<*>) context.plus(element.copyForChild()) else context.plus(element)
    }
}
