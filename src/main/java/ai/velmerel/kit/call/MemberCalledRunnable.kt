/*
 * Reports each member id in the set as called in the given session to every registered callback.
 */
package ai.velmerel.kit.call

internal class MemberCalledRunnable(
    private val manager: CallManager,
    private val memberIds: Set<Long>,
    private val sessionId: Long,
) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            // The callback loop is the outer one, so one callback receives all member ids before
            // the next callback starts, and an empty set makes no calls.
            for (memberId in memberIds) {
                callback.onMemberCalled(memberId, sessionId)
            }
        }
    }
}
