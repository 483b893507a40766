/*
 * Hands one CallStatus sample to each registered callback's onCallStatus. StatusTimerTask posts
 * one on the UI handler every tick.
 */
package ai.velmerel.kit.call

class StatusUpdateRunnable internal constructor(manager: CallManager, status: CallStatus) :
  Runnable {

  private val manager: CallManager
  private val status: CallStatus

  init {
    this.manager = manager
    this.status = status
  }

  override fun run() {
    for (callback in manager.callManagerCallbacks) {
      callback.onCallStatus(status)
    }
  }
}
