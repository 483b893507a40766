/*
 * Tells each registered callback that the signal's session was rejected, passing the signal's
 * session id and its to field.
 */
package ai.velmerel.kit.call

internal class RejectRunnable(private val manager: CallManager, private val signal: CallSignal) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onReject(signal.sessionID, signal.to)
        }
    }
}
