/*
 * Combines two flows pairwise: values of sourceFlow are produced into a channel, and each value of
 * secondFlow is matched with the next channel element and emitted as transform(secondValue,
 * sourceValue). Collection ends when either side runs out; for example sourceFlow 1,2,3 with
 * secondFlow a,b emits transform(a,1) and transform(b,2).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.checkOwnership
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

suspend fun FlowProduceCollector(sourceFlow: Flow<Any?>, secondFlow: Flow<Any?>, collector: FlowCollector<Any?>, transform: suspend (Any?, Any?) -> Any?)
{
    coroutineScope {
        val channel = produce<Any?> { sourceFlow.collect { send(it) } }
        val job = Job()
        (channel as SendChannel<*>).invokeOnClose { job.cancel(AbortFlowException(job)) }
        try
        {
            val scopeContext = coroutineContext
            val elements = threadContextElements(scopeContext)
            withContextUndispatched(coroutineContext + job, Unit) {
                secondFlow.collect { value ->
                    withContextUndispatched(scopeContext, Unit, elements) {
                        // A channel closed with a cause rethrows that cause; a normal close ends
                        // collection through AbortFlowException.
                        val other = channel.receiveCatching().getOrElse { throw it ?: AbortFlowException(job) }
                        collector.emit(transform(value, other))
                    }
                }
            }
        }
        // Collection stops with an AbortFlowException owned by this job once the produced channel is closed.
        catch (e: AbortFlowException)
        {
            e.checkOwnership(owner = job)
        }
        finally
        {
            // Stops the producer when secondFlow finishes first.
            channel.cancel()
        }
    }
}
