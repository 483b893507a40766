/*
 * On cancellation, disposes every handle held in the array, in array order; invoke only delegates
 * to disposeAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancelHandler

private class DisposeHandlersOnCancel(
    val handles: Array<HandleNode>
) : CancelHandler() {
    
    fun disposeAll() {
        handles.forEach { it.handle.dispose() }
    }
    
    override fun invoke(cause: Throwable?) {
        disposeAll()
    }
    
    override fun toString() = "DisposeHandlersOnCancel[$handles]"
}
