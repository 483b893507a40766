/*
 * Hangs up through the manager's timeout path when media data has stalled.
 */
package ai.velmerel.kit.call

internal class  MediaTimeoutRunnable(manager: CallManager) : Runnable {

  private val manager: CallManager

  init {
    this.manager = manager
  }

  override fun run() {
    manager.hangupWithTimeout()
  }
}
