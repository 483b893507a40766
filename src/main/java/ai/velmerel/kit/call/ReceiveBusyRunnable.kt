/*
 * Tells every registered callback that the peer is busy, reading the session id and peer from the
 * manager's call info.
 */
package ai.velmerel.kit.call

internal class ReceiveBusyRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onReceiveBusy(manager.callInfo.sessionId, manager.callInfo.peer)
        }
    }
}
