package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/** Forwards every element of this channel to [destination] and returns it. */
public suspend fun <E, C : SendChannel<E>> ReceiveChannel<E>.toChannelContinuation(
    destination: C
): C {
    // Suspends on each send; destination is not closed when this channel ends.
    for (element in this) {
        destination.send(element)
    }
    return destination
}
