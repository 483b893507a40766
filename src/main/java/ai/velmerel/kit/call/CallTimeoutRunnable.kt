/*
 * Hangs up through the manager's timeout path once it is run.
 */
package ai.velmerel.kit.call

internal class CallTimeoutRunnable(manager: CallManager) : Runnable {

  private val manager: CallManager

  init {
    this.manager = manager
  }

  override fun run() {
    manager.hangupWithTimeout()
  }
}
