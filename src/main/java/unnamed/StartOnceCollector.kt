/*
 * Turns a subscription-count flow into a single START command: the first positive count sets the
 * shared started flag and emits START, while zero, negative and later counts are ignored.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class StartOnceCollector(
    private val started: Ref.BooleanRef,
    private val collector: FlowCollector<SharingCommand>,
) : FlowCollector<Int> {

    override suspend fun emit(subscriptionCount: Int) {
        if (subscriptionCount <= 0) return
        if (started.element) return

        started.element = true
        collector.emit(SharingCommand.START)
    }

}
