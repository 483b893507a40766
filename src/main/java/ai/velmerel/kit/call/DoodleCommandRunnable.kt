/*
 * Passes a doodle-message buffer, which may be null, and its timestamp to a single callback when
 * run.
 */
package ai.velmerel.kit.call

import java.nio.ByteBuffer

/**
 * 接收到对端发送过来的涂鸦消息
 */
class DoodleCommandRunnable(private val callback: CallManagerCallback, private val buffer: ByteBuffer?, private val timestamp: Long) : Runnable{
    override fun run() {
        callback.onDoodleCommandReceived(buffer, timestamp)
    }

}
