/*
 * Tells every registered callback that the peer cancelled, reading the session id and peer from
 * the manager's call info.
 */
package ai.velmerel.kit.call

internal class ReceiveCancelRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onReceiveCancel(manager.callInfo.sessionId, manager.callInfo.peer)
        }
    }
}
