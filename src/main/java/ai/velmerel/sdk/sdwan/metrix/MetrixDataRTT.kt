/*
 * Encodes and decodes an RTT record that holds one short delay per relay, up to 16. create parses
 * a buffer positioned at the record and returns null on a short buffer or a wrong type; toData
 * writes the same layout back.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer
import kotlin.math.min

/**
 * 到各个中继的延迟记录
 */
class MetrixDataRTT(data: ByteBuffer?) : MetrixData(data) {
    constructor() : this(null)

    var relayCount: Short = 0
    var timestamp = System.currentTimeMillis()
    var RTT: ShortArray = ShortArray(16)

    companion object {
        // Layout is type(1), length(2), then 2 bytes per relay; from is used only in the log
        // messages.
        fun create(data: ByteBuffer, from: Long): MetrixDataRTT? {
            if (data.remaining() < 3) {
                logW("dataRTT receive error data:%s,from:%d", data, from)
                return null
            }
            val type = data.get()
            if (type != Type.RTT) {
                logW("dataRTT receive error data:%s,from:%d", data, from)
                return null
            }
            val length = data.short
            // The relay count comes from the length field, so length 11 gives (11-3)/2 = 4; it is
            // capped at 16 to fit RTT.
            val relayCount = min(16, ((length - 3) / 2)).toShort()
            if (data.remaining() < relayCount * 2) {
                logW("dataRTT error data length,%s", data)
                return null
            }
            val rttData = MetrixDataRTT()
            rttData.relayCount = relayCount
            for (i in 0 until relayCount) {
                rttData.RTT[i] = data.short
            }
            return rttData
        }
    }

    override fun toData(): ByteBuffer {
        // The length field written equals the allocated size, 3 + 2 per relay.
        val result = ByteBuffer.allocate(3 + relayCount * 2)
        result.put(Type.RTT)
        result.putShort((3 + relayCount * 2).toShort())
        for (i in 0 until relayCount) {
            result.putShort(RTT[i])
        }
        result.flip()
        return result
    }
}
