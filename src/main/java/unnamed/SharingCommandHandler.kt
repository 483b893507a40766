/*
 * Carries out a SharingCommand for a shared flow. START collects upstream into _shared, STOP does
 * nothing, and STOP_AND_RESET_REPLAY_CACHE clears the replay cache or, when an initial value
 * exists, emits that value instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand

class SharingCommandHandler(
    private val upstream: Flow<Any?>,
    private val _shared: MutableSharedFlow<Any?>,
    private val initialValue: Any?,
) : suspend (SharingCommand) -> Unit {
    override suspend fun invoke(value: SharingCommand) {
        when (value) {
            SharingCommand.START -> {
                // Suspends for as long as upstream keeps emitting.
                upstream.collect(_shared)
            }

            SharingCommand.STOP -> {}

            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                // NO_VALUE means no initial value was given, so the cache is cleared instead of
                // refilled.
                if (initialValue === NO_VALUE) _shared.resetReplayCache() else _shared.tryEmit(
                    initialValue
                )
            }
        }
    }
}
