/*
 * Plain holder for a NACK exchange: type takes one of the two Type codes, from names the peer
 * node, and timestamp is set at construction.
 */
package ai.velmerel.sdk.sdwan.metrix

import java.nio.ByteBuffer

class MetrixDataNack(data: ByteBuffer?) : MetrixData(data) {
    constructor() : this(null)

    var type: Byte = 0//普通NACK或者确认消息
    var from: Long = 0//请求和回应的节点
    var seqId: Short = 0
    var tries: Byte = 0//尝试次数
    var bytesReplay: Int = 0
    var timestamp = System.currentTimeMillis()

    /**
     * Codes for the type field; inside this class they shadow MetrixData.Type.
     */
    object Type {
        const val ASK_FOR_NACK: Byte = 1
        const val RECEIVE_NACK: Byte = 2
    }

    override fun toData(): ByteBuffer {
        TODO("not implemented")
    }
}
