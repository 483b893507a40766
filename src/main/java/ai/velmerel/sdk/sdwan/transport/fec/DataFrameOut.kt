/*
 * Plain holder pairing a u16 sequence id with its packet list, a NACK-ack try counter and a
 * timestamp.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket

class DataFrameOut {
    var seqId: Short = 0 // u16
    var packets: MutableList<YCKRaptorPacket> = mutableListOf()
    var nackAckTries: Byte = 0
    var nackAckTime: Long = 0
}
