/*
 * Carries this node's network quality snapshot as a fixed 8-byte NETWORK record: quality, upload
 * bandwidth, upload loss rate and jitter-buffer loss. Decoding happens in the constructor when a
 * buffer is passed, and toData writes the same layout back. isValid tells whether decoding
 * succeeded.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer

/**
 * 本节点从入口发送出去的数据量，以及丢包率和质量评估
 */
class MetrixDataNetworkInfo @JvmOverloads constructor(data: ByteBuffer? = null) : MetrixData(data) {
    // 本端的信息
    /**本地总上传带宽*/
    var bandwidthUp: Short
    var lossRateUp: Byte
    var jitterBufferLoss: Byte
    /**本帧数据是否有效*/
    var isValid: Boolean
    var quality = 0.toByte()

    /**
     * Fields start at -1 (quality at 0) and keep those values when no buffer is given or decoding
     * fails; a failure only clears isValid and does not throw.
     */
    init {
        bandwidthUp = -1
        lossRateUp = -1
        jitterBufferLoss = -1
        isValid = true
        if (data != null) {
            if (data.remaining() < 8) {
                data.logW("%s error data length,%d", this::class.java.simpleName, data.remaining())
                isValid = false
            } else {
                val type = data.get().toInt()
                // On a type mismatch the type byte has already been consumed from the buffer.
                if (type != Type.NETWORK.toInt()) {
                    data.logW("%s error data type:%d", this::class.java.simpleName, type)
                    isValid = false
                } else {
                    // The length field is read only to advance the position; its value is not
                    // checked.
                    data.short//总长度8
                    quality = data.get()
                    bandwidthUp = data.short
                    lossRateUp = data.get()
                    jitterBufferLoss = data.get()
                }
            }
        }
    }

    override fun toData(): ByteBuffer {
        // 1 type + 2 length + 1 quality + 2 bandwidth + 1 loss + 1 jitter = 8 bytes.
        val result: ByteBuffer = ByteBuffer.allocate(8)
        result.put(Type.NETWORK)
        result.putShort(8) //总长度
        result.put(quality)
        result.putShort(bandwidthUp)
        result.put(lossRateUp)
        result.put(jitterBufferLoss)
        result.flip()
        return result
    }

    override fun toString(): String {
        return ("MetrixDataNetworkInfo(" +
                "quality=$quality, " +
                "bandwidthUp=$bandwidthUp, " +
                "lossRateUp=$lossRateUp, " +
                "jitterBufferLoss=$jitterBufferLoss" +
                ")")
    }
}
