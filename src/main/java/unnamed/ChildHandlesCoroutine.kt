/*
 * Exposes the child jobs of a JobSupport as a lazy sequence by reading its internal state, which
 * the file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.ChildHandleNode
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/** Child jobs attached to this job, read from its current state. */
val JobSupport.children2: Sequence<ChildJob>
    get() = sequence {
        when (val state = this@children2.state) {
            is ChildHandleNode -> yield(state.childJob)
            is Incomplete -> {
                // A state that has no list yet has no children, so the sequence ends empty.
                val list = state.list ?: return@sequence
                var node = list.next as LockFreeLinkedListNode
                // The list is circular, so the walk stops when it comes back to the list head.
                while (node != list) {
                    if (node is ChildHandleNode) yield(node.childJob)
                    node = node.nextNode
                }
            }
        }
    }
