/*
 * Tells one callback that a custom signal was lost, passing the pair's first element cast to
 * String.
 */
package ai.velmerel.kit.call

class CustomSignalLossRunnable internal constructor(callback: CallManagerCallback, signal: Pair<*, *>) :
  Runnable {
  private val callback: CallManagerCallback
  private val signal: Pair<*, *>

  @Override
  override fun run() {
    // The cast throws ClassCastException if the pair's first element is not a String.
    callback.onCustomSignalLoss(signal.first as String)
  }

  init {
    this.callback = callback
    this.signal = signal
  }
}
