/*
 * Supplies one shared failure callback per call event name; each instance is a function that takes
 * a YCKException and writes a warning under the CallManager tag naming the event and the
 * exception's reason.
 */
package unnamed

import ai.velmerel.kit.YCKException
import ai.velmerel.sdk.debug.NeuLog

/**
 * Completions of the call state machine events: a refused event (e.g. accept while idle) is
 * logged with its reason.
 */
class EventCompletions private constructor(private val event: String) : (YCKException) -> Unit {
    /**
     * Only e.reason is logged, not the exception itself, so no stack trace reaches the log.
     */
    override fun invoke(e: YCKException) {
        NeuLog.wTag("CallManager", "event %s failed: %s", event, e.reason)
    }

    companion object {
        @JvmField
        val ACCEPT = EventCompletions("accept")

        @JvmField
        val CANCEL = EventCompletions("cancel")

        @JvmField
        val END = EventCompletions("end")

        @JvmField
        val RECEIVE_ACCEPT = EventCompletions("receive_accept")

        @JvmField
        val RECEIVE_BUSY = EventCompletions("receive_busy")

        @JvmField
        val RECEIVE_CANCEL = EventCompletions("receive_cancel")

        @JvmField
        val RECEIVE_END = EventCompletions("receive_end")

        @JvmField
        val RECEIVE_INVITE = EventCompletions("receive_invite")

        @JvmField
        val RECEIVE_MEMBER_STATE = EventCompletions("receive_member_state")

        @JvmField
        val RECEIVE_REJECT = EventCompletions("receive_reject")

        @JvmField
        val RECEIVE_RING = EventCompletions("receive_ring")

        @JvmField
        val RECEIVE_SERVER_RING = EventCompletions("receive_server_ring")

        @JvmField
        val RECEIVE_SID_CREATED = EventCompletions("receive_sid_created")

        @JvmField
        val RECEIVE_STATE_INFO = EventCompletions("receive_state_info")

        @JvmField
        val REJECT = EventCompletions("reject")
    }
}
