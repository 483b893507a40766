/*
 * Runnable that reports a received invite to the callback, taking the session, peer, callees and
 * media type from the call manager's current call info.
 */
package unnamed

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.call.CallManagerCallback
import ai.velmerel.kit.call.statemachine.Transition

 class ReceiveInviteTask (private val callManager: CallManager,
    private val callback: CallManagerCallback,
    private val inviteId: Long,
    private val inviteInfo: String,
    private val transition: Transition
) :
    Runnable {
    override fun run() {
        // Nothing is reported unless the state machine is in the "Called" state when the task
        // runs.
        if (this.callManager.stateMachine.isInState("Called")) {
            this.callback.onReceiveInvite(
                this.callManager.callInfo.sessionId,
                this.callManager.callInfo.peer,
                this.inviteId,
                this.inviteInfo,
                this.callManager.callInfo.callees,
                this.callManager.callInfo.mediaType,
                false
            )
            // A second overload is called, with the transition's user message where the first call
            // passed false.
            this.callback.onReceiveInvite(
                this.callManager.callInfo.sessionId,
                this.callManager.callInfo.peer,
                this.inviteId,
                this.inviteInfo,
                this.callManager.callInfo.callees,
                this.callManager.callInfo.mediaType, transition.userinfo.msg
            )
        }
    }
}
