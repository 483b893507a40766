/*
 * Holds one outgoing video frame's encoded packets, sequence id, key-frame flag, and nack reply
 * timing.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;

import java.util.List;

public class YCKVideoFrameOut {
    public short seqId;
    public List<YCKRaptorPacket> packets;
    public boolean isIFrame;

    public long nackAckTime;
    public short nackAckTries;
}
