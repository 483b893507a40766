/*
 * Holds one collector slot of a SlotOwnerFlow, with its state kept in a volatile field that is
 * changed only through the shared field updater. Allocation turns null into the marker, await
 * swaps the marker for the waiting continuation, and freeing resets the state to null, so await
 * expects an allocated slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlowKt
import kotlinx.coroutines.flow.internal.AbstractSharedFlowKt
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.suspendCancellableCoroutine

class FlowStateSlot : AbstractSharedFlowSlot<SlotOwnerFlow>() {
    @Volatile
    private var `_state$volatile`: Any? = null

    // Parks the continuation in the slot while it holds the marker; otherwise resumes at once
    suspend fun await() {
        suspendCancellableCoroutine<Unit> { cont ->
            val marker = StateFlowKt.a
            while (true) {
                // If the swap fails and the state no longer holds the marker, something else has
                // replaced it, so the coroutine resumes without suspending.
                if (stateUpdater.compareAndSet(this@FlowStateSlot, marker, cont)) {
                    break
                }
                if (stateUpdater.get(this@FlowStateSlot) !== marker) {
                    cont.resume(Unit)
                    break
                }
            }
        }
    }

    override fun allocateLocked(flow: SlotOwnerFlow): Boolean {
        // A non-null state means the slot is taken, so allocation fails.
        if (stateUpdater.get(this) != null) return false
        stateUpdater.set(this, StateFlowKt.a)
        return true
    }

    override fun freeLocked(flow: SlotOwnerFlow): Array<Continuation<Unit>?> {
        stateUpdater.set(this, null)
        return AbstractSharedFlowKt.EMPTY_RESUMES
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<FlowStateSlot, Any> =
            AtomicReferenceFieldUpdater.newUpdater(FlowStateSlot::class.java, Any::class.java, "_state\$volatile")
    }
}
