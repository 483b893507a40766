/*
 * Passes one user info, which may be null, to each callback registered on the manager, without
 * checking it first.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.sdwan.signal.UserInfo

internal class MemberStateChangeRunnable(
    private val manager: CallManager,
    private val info: UserInfo?,
) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onMemberStateChange(info)
        }
    }
}
