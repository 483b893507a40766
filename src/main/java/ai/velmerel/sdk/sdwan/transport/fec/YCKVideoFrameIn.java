/*
 * Gathers FEC packets of one video frame until each block holds enough distinct symbols to decode.
 * The first accepted packet fixes the block count and sizes the per-block counters and bitmaps.
 * Later packets must fall inside that block range and not repeat a block and symbol id pair. Once
 * every block meets its share, the symbol sizes are compared, and the frame becomes ready only
 * when they all match.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;

import java.util.ArrayList;
import java.util.List;

public class YCKVideoFrameIn {
    public short seqId;
    public List<YCKRaptorPacket> packets = new ArrayList<>();
    public final long sourceId;

    public short blockNum;

    /**
     * Packets held per block, indexed by block number.
     */
    public int[] blks;
    /**
     * Per-block bitmask of symbol ids below 64 already held; higher ids are checked by scanning
     * packets.
     */
    public long[] blksMap;

    public boolean isIFrame;
    public enum FrameState {
        ACCUMELAING, READY_FOR_DECODE, DECODE_FINISHED
    }
    public FrameState state = FrameState.ACCUMELAING;
    public long nackTime = System.currentTimeMillis();
    public short nackTries;

    public YCKVideoFrameIn(long sourceId) {
        this.sourceId = sourceId;
    }

    public boolean addPacket(YCKRaptorPacket packet) {
        if (state == FrameState.DECODE_FINISHED) {
            return false;
        }
        if (packet.symbolSize <= 0) {
            return false;
        }
        // Refreshed before the duplicate checks, so a packet that is then refused still counts as
        // activity.
        nackTime = System.currentTimeMillis();

        if (packets.isEmpty()) {
            if (packet.blockNum <= 0 || packet.sbn < 0 || packet.sbn >= packet.blockNum) {
                return false;
            }
            blockNum = packet.blockNum;
            blks = new int[blockNum];
            blksMap = new long[blockNum];
        } else {
            if (packet.sbn < 0 || packet.sbn >= blockNum) {
                return false;
            }
            if (packet.getEsi() < 64) {
                if ((blksMap[packet.sbn] & (1L << packet.getEsi())) != 0) {
                    return false;
                }
            } else {
                for (YCKRaptorPacket pkt : packets) {
                    if ((pkt.sbn == packet.sbn) && pkt.getEsi() == packet.getEsi()) {
                        return false;
                    }
                }
            }
        }
        packets.add(packet);
        blks[packet.sbn]++;
        if (packet.getEsi() < 64) {
            blksMap[packet.sbn] |= (1L << packet.getEsi());
        }

        if (state == FrameState.ACCUMELAING) {
            // Each block needs total/blockNum symbols, and the first total%blockNum blocks need
            // one more: 10 symbols over 3 blocks gives 4, 3, 3.
            int total = (packet.totalSize - 1) / packet.symbolSize + 1;
            int need = total / blockNum;
            bl:
            {
                for (int a = 0; a < blockNum; ++a) {
                    int e = 0;
                    if (a < total % blockNum) {
                        e = 1;
                    }
                    if (blks[a] < need + e) {
                        // Leaving the labelled block skips the size check while any block is
                        // short.
                        break bl;
                    }
                }

                // On a symbol size mismatch one packet is dropped and the frame stays
                // accumulating; a mismatch at index 1 drops the first packet, otherwise the later
                // one goes, and XOR clears its bit because it was set.
                YCKRaptorPacket first = packets.get(0);
                for (int a = 1; a < packets.size(); ++a) {
                    YCKRaptorPacket other = packets.get(a);
                    if (first.symbolSize == other.symbolSize) {
                        continue;
                    }

                    NeuLog.wTag("VideoFrameIn", "frame seq:%d的packet symbol size有不一致，%d %d,from:%d",
                            first.getSeqId(), first.symbolSize, other.symbolSize, sourceId);
                    if (a == 1) {
                        packets.remove(0);
                        blks[first.sbn] -= 1;
                        if (first.getEsi() < 64) {
                            blksMap[first.sbn] ^= (1L << first.getEsi());
                        }
                    }else{
                        packets.remove(a);
                        blks[other.sbn] -= 1;
                        if (other.getEsi() < 64) {
                            blksMap[other.sbn] ^= (1L << other.getEsi());
                        }
                    }
                    return true;
                }

                state = FrameState.READY_FOR_DECODE;
            }
        }
        return true;
    }
}
