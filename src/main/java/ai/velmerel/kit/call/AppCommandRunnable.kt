/*
 * Passes a control-message buffer, which may be null, and its timestamp to a single callback when
 * run.
 */
package ai.velmerel.kit.call

import java.nio.ByteBuffer

/**
 * 接收到来自对端SDK发送过来的控制消息runnable
 */
class AppCommandRunnable(private val callback: CallManagerCallback,private val buffer: ByteBuffer?, private val timestamp: Long) : Runnable {
    override fun run() {
        callback.onAppCommandReceived(buffer,timestamp)
    }
}
