/*
 * Forwards one call event code and its timestamp to a single callback when run.
 */
package ai.velmerel.kit.call

/**
 * 通话事件变化的runnable
 */
class CallEventRunnable(private val callback: CallManagerCallback,private val event: Int, private val timestamp: Long) : Runnable {
    override fun run() {
        callback.onCallEvent(event,timestamp)
    }
}
