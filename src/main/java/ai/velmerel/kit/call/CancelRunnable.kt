/*
 * Tells each registered callback that the signal's session was cancelled, passing the signal's
 * session id and its to field.
 */
package ai.velmerel.kit.call

internal class CancelRunnable(private val manager: CallManager, private val signal: CallSignal) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onCancel(signal.sessionID, signal.to)
        }
    }
}
