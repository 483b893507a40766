/*
 * Suspends on the collector's onSubscription step and returns its result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.SubscribedFlowCollector

suspend fun onSubscriptionContinuation(outerCollector: SubscribedFlowCollector<*>): Any? {
    return outerCollector.onSubscription()
}
