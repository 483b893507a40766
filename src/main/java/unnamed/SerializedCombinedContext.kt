/*
 * The Serializable form of a combined coroutine context. It stores the context's elements, and on
 * deserialization readResolve folds them back into one context.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class SerializedCombinedContext : Serializable {
    @JvmField
    val elements: Array<CoroutineContext>

    constructor(elements: Array<CoroutineContext>) {
        this.elements = elements
    }

    private fun readResolve(): Any {
        // Starting from the empty context means an empty array resolves to EmptyCoroutineContext.
        var context: CoroutineContext = EmptyCoroutineContext
        for (element in elements) {
            // Elements are added in array order.
            context = context.plus(element)
        }
        return context
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
