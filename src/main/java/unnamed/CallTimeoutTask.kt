/*
 * Runs one timeout event on the call manager's state machine, picking the event name from the kind
 * given at construction. If the state machine rejects the event, the error is only logged as a
 * warning and is not rethrown here.
 */
package unnamed

import ai.velmerel.kit.YCKException
import ai.velmerel.kit.call.CallManager
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.signal.UserInfo

/** Fires the call timeout event: kind 0 while calling, any other kind once called. */
class CallTimeoutTask(
    private val manager: CallManager,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Each firing passes a newly built UserInfo. The error callback logs the event name
            // and the exception's reason under the CallManager tag.
            0 -> manager.stateMachine.fireEvent(
                "timeout_calling",
                UserInfo(),
                { e: YCKException -> NeuLog.wTag("CallManager", "event %s failed: %s", "timeout_calling", e.reason) }
            )
            else -> manager.stateMachine.fireEvent(
                "timeout_called",
                UserInfo(),
                { e: YCKException -> NeuLog.wTag("CallManager", "event %s failed: %s", "timeout_called", e.reason) }
            )
        }
    }
}
