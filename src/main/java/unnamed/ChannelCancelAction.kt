/*
 * Cancels a receive channel once its consumer finishes and passes the completion cause through.
 * The file-level suppression lets it call the library-internal cancelConsumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

/**
 * 按给定原因取消已消费的接收通道
 */
class ChannelCancelAction(private val channel: ReceiveChannel<*>, private val type: Int) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        when (type) {
            0 -> {
                channel.cancelConsumed(cause)
            }

            else -> {
                channel.cancelConsumed(cause)
            }
        }
    }
}
