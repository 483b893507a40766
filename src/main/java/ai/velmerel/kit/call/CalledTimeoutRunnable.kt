/*
 * Notifies every registered callback of a called-side timeout, reading the session id and peer
 * from the manager's call info.
 */
package ai.velmerel.kit.call

internal class CalledTimeoutRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onCalledTimeout(manager.callInfo.sessionId, manager.callInfo.peer)
        }
    }
}
