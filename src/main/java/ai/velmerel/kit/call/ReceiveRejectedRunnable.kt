/*
 * Tells every registered callback that the peer rejected the call, taking the session id and peer
 * from the manager's call info.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.call.statemachine.Transition

internal class ReceiveRejectedRunnable(private val manager: CallManager, private val transition: Transition) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            // A null code in the transition's userinfo becomes 0, while the message is passed on
            // as it is.
            callback.onReceiveRejected(
                manager.callInfo.sessionId, manager.callInfo.peer,
                transition.userinfo.code ?: 0, transition.userinfo.msg
            )
        }
    }
}
