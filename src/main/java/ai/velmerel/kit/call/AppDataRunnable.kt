/*
 * Passes a data-message buffer, which may be null, and its timestamp to a single callback when
 * run.
 */
package ai.velmerel.kit.call

import java.nio.ByteBuffer

/**
 * 接收到来自对端SDK发送过来的数据消息runnable
 */
class AppDataRunnable(private val callback: CallManagerCallback,private val buffer: ByteBuffer?, private val timestamp: Long) : Runnable {
    override fun run() {
        callback.onAppDataReceived(buffer, timestamp)
    }

}
