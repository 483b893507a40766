/*
 * Decodes and encodes a downstream traffic report: byte count, time, bandwidth, jitter count and,
 * for up to 16 relays, paired should/recv packet counts. create reads a DOWN record from a buffer
 * and returns null on a size or type mismatch; toData writes the same layout back. The two
 * loss-rate methods derive percentages from the relay pairs.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * 谁转发了多少个累计包
 */
class MetrixDataDown(data: ByteBuffer?) : MetrixData(data) {
    constructor() : this(null)

    var bytes = 0
    var time: Short = 0
    var bandwidth: Int = 0
    var relayCount: Short = 0
    var jitterCount: Byte = 0
    var timestamp = System.currentTimeMillis()

    /**
     * Fixed at 16 slots; only the first relayCount entries are meaningful, and create caps
     * relayCount at 16 so the indexes stay in range.
     */
    var should: ShortArray = ShortArray(16)
    var recv: ShortArray = ShortArray(16)

    companion object {
        // Layout is type(1), length(2), bytes(4), time(2), bandwidth(4), jitterCount(1), which
        // makes a 14-byte header, then 4 bytes per relay. The buffer position advances past
        // everything read, including on the null returns after the type byte.
        fun create(data: ByteBuffer, from: Long): MetrixDataDown? {
            // MetrixData解析
            if (data.remaining() < 14) {
                logW("dataDown receive error data:%s,from:%d", data, from)
                return null
            }
            val type = data.get()
            if (type != Type.DOWN) {
                logW("dataDown receive error data:%s,from:%d", data, from)
                return null
            }
            val metrixDataDown = MetrixDataDown()
            val length = data.short
            metrixDataDown.bytes = data.int
            metrixDataDown.time = data.short
            metrixDataDown.bandwidth = data.int
            metrixDataDown.jitterCount = data.get()
            // The length field covers the whole record, so length 22 gives (22-14)/4 = 2 relays; a
            // length of 100 would give 21 and is cut to 16.
            val relayCount = min(16, (length - 14) / 4).toShort()
            // The 14 header bytes are already consumed here, so only the relay pairs are left to
            // check.
            if (data.remaining() < relayCount * 4) {
                logW("dataDown error data length,%s", data)
                return null
            }
            metrixDataDown.relayCount = relayCount
            for (i in 0 until relayCount) {
                metrixDataDown.should[i] = data.short
                metrixDataDown.recv[i] = data.short
            }
            return metrixDataDown
        }
    }

    /**
     * Equality looks only at time, bytes and bandwidth; relay counts, jitterCount and timestamp
     * are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is MetrixDataDown) {
            if (other.time == time && other.bytes == bytes && other.bandwidth == bandwidth) {
                return true
            }
        }
        return false
    }

    /**
     * Pools all relays: with should 100 and 100 and recv 90 and 70, the result is
     * (200-160)*100/200 = 20. The max clamps to 0 when more arrived than expected, and -1 means
     * nothing was expected.
     */
    fun lossrate(): Short {
        // should,recv
        var shouldTotal = 0
        var receive = 0
        for (i in 0 until relayCount) {
            shouldTotal += should[i]
            receive += recv[i]
        }
        return if (shouldTotal > 0) {
            max((shouldTotal - receive) * 100 / shouldTotal, 0).toShort()
        } else -1
    }

    /** 返回指定中继的丢包率(0-100), -1表示没有发送数量,参数表示relay在relays中的索引 */
    fun lossrateOfRelay(relay: Byte): Short {
        // relay is an index into should/recv, so it must lie in 0 until relayCount; for should 50
        // and recv 45 the result is 5*100/50 = 10.
        if (relay < 0 || relay >= relayCount) {
            logE("error relay $relay")
            return -1
        }
        val shouldRelay = should[relay.toInt()]
        return if (shouldRelay > 0) {
            max((shouldRelay - recv[relay.toInt()]) * 100 / shouldRelay, 0).toShort()
        } else -1
    }

    override fun toData(): ByteBuffer {
        // Allocated size and length field are both 14 + 4 per relay, which matches what create
        // expects; flip leaves the buffer ready to read from position 0.
        val result = ByteBuffer.allocate(14 + relayCount * 4)
        result.put(Type.DOWN)
        result.putShort((14 + relayCount * 4).toShort())
        result.putInt(bytes)
        result.putShort(time)
        result.putInt(bandwidth)
        result.put(jitterCount)
        for (i in 0 until relayCount) {
            result.putShort(should[i])
            result.putShort(recv[i])
        }
        result.flip()
        return result
    }
}
