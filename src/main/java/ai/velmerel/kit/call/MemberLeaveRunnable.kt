package ai.velmerel.kit.call

import ai.velmerel.sdk.sdwan.monitor.CallMonitor

internal class MemberLeaveRunnable(private val manager: CallManager, private val memberIds: Set<Long>, private val sessionId: Long) : Runnable {

        override fun run() {
            val callbacks = manager.callManagerCallbacks
            for (callback in callbacks) {
                for (memberId in memberIds) {
                    callback.onMemberLeave(memberId, sessionId)
                }
            }
            // This sits outside the callback loop, so the monitor hears about each member
            // exactly once, whatever the number of callbacks.
            for (memberId in memberIds) {
                CallMonitor.getInstance(sessionId).onGetOut(memberId)
            }
        }
    }
