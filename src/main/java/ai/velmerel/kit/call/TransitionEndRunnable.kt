/*
 * Reports the end of the current call to each registered callback, taking the session id from the
 * manager's call info and the end reason from the transition's userinfo.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.call.statemachine.Transition

/**
 * 通话结束
 */
internal class TransitionEndRunnable(private val transition: Transition, private val manager: CallManager) : Runnable {

    override fun run() {
        val info = transition.userinfo.info
        // Info or its reason may be null, and in either case the callbacks get uid 0, code 0 and
        // an empty message.
        val reason = info?.reason

        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onCallEnd(
                manager.callInfo.sessionId,
                reason?.uid ?: 0L,
                reason?.code ?: 0,
                reason?.msg ?: ""
            )
        }
    }
}
