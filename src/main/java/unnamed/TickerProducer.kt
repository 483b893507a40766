/*
 * Waits delayMillis, then repeatedly sends Unit on the producer's channel and waits again; the
 * loop has no exit condition.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

/**
 * 先等待一个间隔，之后每隔一个间隔发送一次 Unit。
 */
class TickerProducer(
    val delayMillis: Long
) {
    suspend fun ProducerScope<Unit>.tick() {
        delay(delayMillis)
        while (true) {
            channel.send(Unit)
            delay(delayMillis)
        }
    }
}
