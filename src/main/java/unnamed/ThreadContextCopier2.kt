package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CopyableThreadContextElement

/**
 * Folds a context element into a coroutine context, copying or merging
 * [CopyableThreadContextElement]s against the accumulated context.
 */
class ThreadContextCopier2(
    val accumulator: Ref.ObjectRef<CoroutineContext>,
    val forChild: Boolean
) : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(
        folded: CoroutineContext,
        element: CoroutineContext.Element,
    ): CoroutineContext {
        // Elements that are not copyable are added unchanged.
        if (element !is CopyableThreadContextElement<*>) return folded + element
        val original = accumulator.element!!.get(element.key)
        if (original == null) {
            // When there is no match in the accumulator, the element is copied for a child.
            // Otherwise it is reused as is.
            val copy = if (forChild) element.copyForChild() else element as CopyableThreadContextElement<Any>
            return folded + copy
        }
        // The copy is already in context -> just merge it
        accumulator.element = accumulator.element!!.minusKey(element.key)
        return folded + (element as CopyableThreadContextElement<Any>).mergeForChild(original)
    }
}
