package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

/** Skips elements while [action] holds, then sends the first failing element and all that follow. */
public suspend fun <E> ProducerScope<E>.transferChannel(
    originChannel: ReceiveChannel<E>,
    action: suspend E.() -> Boolean
) {
    for (element in originChannel) {
        if (!action(element)) {
            send(element)
            break
        }
    }
    // Resumes the same channel after the break; if no element failed, it is already drained.
    for (element in originChannel) {
        send(element)
    }
}
