package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer

/**
 * it's response from receiver to the both up_peer and down_peer
 *
 * the layout.type must be 2
 */
class MetrixDataUp : MetrixData {

    val TAG = "MetrixDataUp"

    //local timestamp
    var timestamp: Long = 0

    var isP2p = false

    //are data are available
    var isValidate = true
    var tid: Byte = 0

    //accumulated received bytes sined interval
    var bytes = 0

    //seconds within transfer
    var time: Short = 0

    // bandwidth in BPS
    var bandwidth = 0

    //count that should have received
    var should: Short = 0

    //count that actual received
    var recv: Short = 0

    //timestamp at which count tid is sent from sender
    var lastSendTimestamp: Short = 0

    var rdelay: Byte = 0

    var RTT: Short = 0

    //lossrate in %
    fun lossrate(): Short {
        // Example: should 50 and recv 45 give 10. recv above should is clamped to 0, and -1 means
        // nothing was expected.
        if (should > 0) {
            val loss = ((should - recv) * 100 / should).toShort()
            return if (loss < 0) 0 else loss
        }
        return -1
    }

    constructor(data: ByteBuffer? = null) : super(data) {
        isValidate = true
        timestamp = System.currentTimeMillis()
        if (data != null) {
            // The type byte plus the 18 payload bytes read below makes 19.
            if (data.remaining() >= 3 + 16) {
                val type = data.get()
                if (type.toInt() == Type.UP.toInt()) {
                    tid = data.get()
                    bytes = data.int
                    time = data.short
                    bandwidth = data.int
                    should = data.short
                    recv = data.short
                    lastSendTimestamp = data.short
                    // Delays above 200 use steps of 10, so raw 210 stands for 300.
                    rdelay = data.get()

                    //rdelay is an unsigned byte on the wire
                    val rawDelay = rdelay.toInt() and 0xff

                    //delay before send response
                    val delay: Short =
                        if (rawDelay > 200) (200 + (rawDelay - 200) * 10).toShort() else rawDelay.toShort()

                    // Only the low 16 bits of the local clock are compared with the 16-bit send
                    // stamp. Example: 5000 - 4800 - 50 gives 150.
                    val dt =
                        (timestamp.toInt().toShort() - lastSendTimestamp).toShort() - delay

                    // If the scaled delay drives the result negative, the raw byte is subtracted
                    // instead.
                    val rtt1 = if (rawDelay > 200 && dt < 0) {
                        (timestamp.toInt().toShort() - lastSendTimestamp).toShort() - rawDelay
                    } else dt

                    // The result always lands in 1..2000. Non-positive values become 100.
                    if (rtt1 in 1..1999) {
                        //accept rtt1 as rtt
                        RTT = rtt1.toShort()
                    } else if (rtt1 <= 0) {
                        RTT = 100
                    } else
                    //2000 or more
                        RTT = 2000
                } else isValidate = false
            } else {
                logW(this, "%s error data,%s", TAG, data)
                isValidate = false
            }
        }
    }

    override fun toData(): ByteBuffer {
        TODO("not implemented")
    }

    /**
     * like function toData(), but prefixed with a type 1 header of length 19
     */
    fun toDataForMsgExtra(): ByteBuffer {
        // The buffer holds a 3-byte type 1 header plus a 19-byte body, written in parse order.
        val data = ByteBuffer.allocate(22)
        data.put(UdpMessage.UdpMsgExtraType.METRIX)
        data.putShort(19/*dataSize*/)
        data.put(Type.UP)
        data.put(tid)
        data.putInt(bytes)
        data.putShort(time)
        data.putInt(bandwidth)
        data.putShort(should)
        data.putShort(recv)
        data.putShort(lastSendTimestamp)
        data.put(rdelay)
        data.flip()
        return data
    }
}
