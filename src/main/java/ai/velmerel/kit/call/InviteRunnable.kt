/*
 * Reports an invite to every registered callback, using the session id given to the constructor
 * rather than the signal's own, along with the signal's to field.
 */
package ai.velmerel.kit.call

internal class InviteRunnable(
    private val manager: CallManager,
    private val sessionId: Long,
    private val signal: CallSignal,
) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onInvite(sessionId, signal.to)
        }
    }
}
