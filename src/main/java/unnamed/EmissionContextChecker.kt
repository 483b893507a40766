/*
 * Fold step over an emission's coroutine context that counts matches: each element equal to the
 * collector's collect context adds one, a Job from another coroutine throws, and any other
 * mismatch yields Int.MIN_VALUE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.transitiveCoroutineParent

/**
 * Context check during [SafeCollector] emissions: counts elements matching the collector's context
 * and rejects emissions from another coroutine.
 */
class EmissionContextChecker(
    val collector: SafeCollector<*>
) : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(
        count: Int,
        element: CoroutineContext.Element,
    ): Int {
        val key = element.key
        val collectElement = collector.collectContext[key]
        // For the Job, the emitting Job's transitive coroutine parent must be the collecting Job,
        // otherwise error throws IllegalStateException.
        if (key === Job.Key) {
            val originChildJob = (element as Job).transitiveCoroutineParent(collectElement as Job?)
            if (originChildJob !== collectElement) {
                error(
                    "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $originChildJob, expected child of $collectElement.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                )
            }
            return if (collectElement != null) count + 1 else count
        }

        // A mismatch gives Int.MIN_VALUE, keeping the total far below any real count; two matches
        // give 0, 1, 2, but a mismatch then a match gives Int.MIN_VALUE + 1.
        return if (element !== collectElement) Int.MIN_VALUE else count + 1
    }
}
