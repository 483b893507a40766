/*
 * Suspends the calling coroutine for delayMillis milliseconds when invoked.
 */
package unnamed

import kotlinx.coroutines.delay

internal class DelayLambda(private val delayMillis: Long) {
    suspend operator fun invoke() {
        delay(delayMillis)
    }
}
