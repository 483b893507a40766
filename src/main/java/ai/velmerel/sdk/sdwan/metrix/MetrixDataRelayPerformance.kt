/*
 * Encodes and decodes a RELAY_PERFORMANCE record: the sending node id followed by one performance
 * short per relay, up to 16. create returns null when the buffer is too short or the type differs.
 * toData writes the same layout, so a record round-trips through both.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer
import kotlin.math.min

class MetrixDataRelayPerformance(data: ByteBuffer? = null) : MetrixData(data) {
    var relayCount: Short = 0
    var from: Long = 0
    var timestamp = System.currentTimeMillis()
    var performance: ShortArray = ShortArray(16)

    companion object {
        // The header is type(1), length(2) and from(8), 11 bytes in all. The from parameter only
        // feeds the log messages, while the stored from is read from the buffer.
        fun create(data: ByteBuffer, from: Long): MetrixDataRelayPerformance? {
            // MetrixData解析
            if (data.remaining() < 11) {
                logW("dataRelayPerformance receive error data:%s,from:%d", data, from)
                return null
            }
            val type = data.get()
            if (type != Type.RELAY_PERFORMANCE) {
                logW("dataRelayPerformance receive error data:%s,from:%d", data, from)
                return null
            }
            val length = data.short
            // Length 17 gives (17-11)/2 = 3 relays; the cap of 16 matches the size of the
            // performance array.
            val relayCount = min(16, ((length - 11) / 2)).toShort()
            // Only type and length have been consumed at this point, so the 8-byte from must still
            // be counted along with the relay shorts.
            if (data.remaining() < 8 + relayCount * 2) {
                logW("dataRelayPerformance error data length,%s", data)
                return null
            }
            val relayPerformance = MetrixDataRelayPerformance()
            relayPerformance.relayCount = relayCount
            relayPerformance.from = data.long
            for (i in 0 until relayCount) {
                relayPerformance.performance[i] = data.short
            }
            return relayPerformance
        }
    }

    override fun toData(): ByteBuffer {
        // Allocated size and written length are both 11 + 2 per relay.
        val result = ByteBuffer.allocate(11 + relayCount * 2)
        result.put(Type.RELAY_PERFORMANCE)
        result.putShort((11 + relayCount * 2).toShort())
        result.putLong(from)
        for (i in 0 until relayCount) {
            result.putShort(performance[i])
        }
        result.flip()
        return result
    }
}
