/*
 * Collects FEC packets for one audio group, refusing them once decoding has finished, when the
 * symbol size is not positive, or when a packet with the same block and symbol id is already held.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;

import java.util.ArrayList;
import java.util.List;

public class YCKAudioGroupIn {
    public enum GroupState {
        ACCUMELAING, READY_FOR_DECODE, DECODE_FINISHED
    }

    public short seqId;
    public List<YCKRaptorPacket> packets = new ArrayList<YCKRaptorPacket>();
    public short sourceMap = 0;
    public GroupState state = GroupState.ACCUMELAING;

    public boolean addPacket(YCKRaptorPacket packet) {
        if (state == GroupState.DECODE_FINISHED) {
            return false;
        }
        if (packet.symbolSize <= 0) {
            return false;
        }
        for (YCKRaptorPacket pkt : packets) {
            if ((pkt.sbn == packet.sbn) && pkt.getEsi() == packet.getEsi()) {
                return false;
            }
        }
        packets.add(packet);

        if (state == GroupState.ACCUMELAING) {
            // Symbols needed is totalSize divided by symbolSize, rounded up: 1000 bytes at 300 per
            // symbol gives 999/300+1 = 4, so the fourth distinct packet makes the group ready.
            int total = (packet.totalSize - 1) / packet.symbolSize + 1;
            if (packets.size() >= total) {
                state = GroupState.READY_FOR_DECODE;
            }
        }
        return true;
    }
}
