/*
 * Reports each member id in the set as joined to the given session, notifying every registered
 * callback.
 */
package ai.velmerel.kit.call

internal class MemberJoinRunnable(
    private val manager: CallManager, private val memberIds: Set<Long>, private val sessionId: Long
) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks

        for (callback in callbacks) {
            // The loop is ordered callback by callback, so an empty member set produces no calls
            // at all.
            for (memberId in memberIds) {
                callback.onMemberJoin(memberId, sessionId)
            }
        }
    }
}
