/*
 * Exposes BufferedChannel's internal processResultSelectReceiveOrNull as a stateless
 * three-argument function value; the file-level suppression lets it call that non-public member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.BufferedChannel

object BufferedChannelSelectReceiveRef : (BufferedChannel<*>, Any?, Any?) -> Any? {
    override fun invoke(channel: BufferedChannel<*>, param: Any?, selectResult: Any?): Any? {
        return channel.processResultSelectReceiveOrNull(param, selectResult)
    }
}
