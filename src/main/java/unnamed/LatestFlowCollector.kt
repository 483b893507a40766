/*
 * Drives the latest-value rule of a transformLatest flow. Each emitted value cancels the job
 * running the previous transform, waits for it to end, then launches a new job for the new value.
 * The job is kept in a shared Ref, so each emit sees the one launched before.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.ChildCancelledException

/**
 * Cancels and joins the previously launched transform job, then launches a new one
 * for the latest emitted value.
 */
internal class LatestFlowCollector(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val transformScope: CoroutineScope,
    private val transformFlow: ChannelFlowTransformLatest<Any?, Any?>,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val prevJob = jobRef.element
        if (prevJob != null) {
            prevJob.cancel(ChildCancelledException())
            // Joining before launching keeps two transforms from running at once.
            prevJob.join()
        }
        val scope = transformScope
        val flow = transformFlow
        val collector = downstream
        // UNDISPATCHED starts the transform on the emitting thread at once, up to its first
        // suspension.
        jobRef.element = scope.launch(start = CoroutineStart.UNDISPATCHED, block = TransformLatestInvoker(flow, collector, value))
    }
}
