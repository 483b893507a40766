/*
 * Fold step that counts elements: each element adds one.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CountElementsReducer : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element) = count + 1
}
