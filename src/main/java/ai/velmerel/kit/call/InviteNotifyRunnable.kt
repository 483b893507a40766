/*
 * Delivers an invite to each registered callback and calls both onInvite overloads in turn. The
 * first gets the caller and callee ids, and the second also gets the message from the transition's
 * user info. The message is read when the runnable runs, not when it is built.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.call.statemachine.Transition

class InviteNotifyRunnable(
  manager: CallManager,
  callerId: Long,
  calleeId: Long,
  transition: Transition
) : Runnable {
  private val manager: CallManager
  private val callerId: Long
  private val calleeId: Long
  private val transition: Transition

  @Override
  override fun run() {
    for (callback in manager.callManagerCallbacks) {
      callback.onInvite(callerId, calleeId)
      callback.onInvite(callerId, calleeId, transition.userinfo.msg)
    }
  }

  init {
    this.manager = manager
    this.callerId = callerId
    this.calleeId = calleeId
    this.transition = transition
  }
}
