/*
 * Notifies every registered callback of a calling-side timeout, reading the session id and peer
 * from the manager's call info.
 */
package ai.velmerel.kit.call

internal class CallingTimeoutRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onCallingTimeout(manager.callInfo.sessionId, manager.callInfo.peer)
        }
    }
}
