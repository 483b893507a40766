/*
 * Tells every registered callback that the peer accepted, reading the session id and peer from the
 * manager's call info.
 */
package ai.velmerel.kit.call

internal class ReceiveAcceptedRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onReceiveAccepted(manager.callInfo.sessionId, manager.callInfo.peer)
        }
    }
}
