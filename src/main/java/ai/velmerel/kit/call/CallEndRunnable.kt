/*
 * Tells every callback registered on the manager that the signal's session has ended, and passes
 * along the end reason.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.sdwan.signal.CallEndReason

/**
 * 通话结束
 */
internal class CallEndRunnable(private val manager: CallManager, private val signal: CallSignal, private val reason: CallEndReason?) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            // If the reason is null, the callbacks get uid 0, code 0 and an empty message instead
            // of null.
            callback.onCallEnd(
                signal.sessionID,
                reason?.uid ?: 0L,
                reason?.code ?: 0,
                reason?.msg ?: ""
            )
        }
    }
}
