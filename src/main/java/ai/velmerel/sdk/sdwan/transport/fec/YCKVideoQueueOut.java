/*
 * Sending side of the video FEC path. raptorVideoData splits each raw frame into Raptor packets
 * and keeps the last 120 frames by sequence id. processNack looks up a kept frame and picks the
 * packets the receiver reports missing for resending. Both collections are touched only under the
 * object's lock. metrix must be set before either method runs.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.metrix.Metrix;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YCKVideoQueueOut {
    private static final String TAG = "VideoQOut";

    public Metrix metrix;
    /**
     * Insertion order of sequence ids, oldest first, used to evict from framesBySeq.
     */
    public final ArrayList<Short> seqOrder = new ArrayList<>();
    public final HashMap<Short, YCKVideoFrameOut> framesBySeq = new HashMap<>();
    /**
     * Bytes per symbol, used to derive the block count when encoding.
     */
    public final int symbolSize = 944;
    public final YCKRaptor raptor;

    public YCKVideoQueueOut() {
        this.raptor = YCKRaptor.getInstance();
    }

    /**
     * Returns null when the frame has been evicted, has already been answered three times, is
     * asked again within one rtt of a resend, or is more than 4 s past its last send. Otherwise it
     * returns the packets to resend and whether the frame is an I-frame.
     */
    public Pair<List<ByteBuffer>, Boolean> processNack(YCKNackPacket nack, long uid) {
        ArrayList<ByteBuffer> packets2Send = new ArrayList<>();
        YCKVideoFrameOut frame = null;
        synchronized (this) {
            frame = framesBySeq.get(nack.seqId);
        }

        if (frame == null) {
            NeuLog.iTag(TAG, "seq expired when processNack ，%d,from = %d", nack.seqId, uid);
            return null;
        }

        if (frame.nackAckTries > 2) {
            NeuLog.iTag(TAG, "processNack tries>2,%d,from = %d", nack.seqId, uid);
            return null;
        }

        long now = System.currentTimeMillis();
        if (frame.nackAckTime > 0) {
            int rtt = metrix.avgRTT();
            if (rtt < 30)
                rtt = 30;
            if (rtt > 400)
                rtt = 400;

            long diff = now - frame.nackAckTime;
            // The rtt wait applies only once at least one resend has happened.
            if (diff < rtt && frame.nackAckTries > 0) {
                return null;
            } else if (diff > 4000) {
                NeuLog.iTag(TAG, "processNack time > 4000ms,nack.seqid = %d ,from = %d",
                        nack.seqId, uid);
                return null;
            }
        }

        ++frame.nackAckTries;
        frame.nackAckTime = now;

        boolean isIFrame = frame.isIFrame;
        YCKRaptorPacket firstpacket = frame.packets.get(0);
        int total = (int) ((firstpacket.totalSize - 1) / firstpacket.symbolSize + 1);

        // Integer average of symbols per block. For example, 10 symbols in 4 blocks give 2, and 10
        // % 4 = 2, so blocks 0 and 1 expect one extra.
        int averageSize = total / firstpacket.blockNum;
        int mapSize = nack.blksMap == null ? 0 : Math.min(nack.blockNums, nack.blksMap.length);
        for (int sbn = 0; sbn < mapSize; ++sbn) {

            // if the receiver already holds at least 2 more segments than the average of this block,
            // treat the block as complete and resend none of its segments
            long blkmap = nack.blksMap[sbn];
            // Counts the set bits, that is the symbols the receiver reports holding in this block.
            int curblkcount = 0;
            for (int bit = 0; bit < 64; ++bit) {
                if ((blkmap & (1l << bit)) != 0) {
                    ++curblkcount;
                }
            }
            int estimateNum = 0;
            // This is reached only when mapSize > 0, so nack.blockNums is positive here.
            if (sbn < total % nack.blockNums) {
                estimateNum = 1;
            }

            // -1 sets all 64 bits, so no symbol of this block is resent. With average 2 and one
            // extra expected, 5 held symbols are enough.
            if (curblkcount >= averageSize + estimateNum + 2) {
                nack.blksMap[sbn] = -1;
            }
        }

        int total_size = 0;
        for (YCKRaptorPacket packet : frame.packets) {
            ByteBuffer packetData = packet.toData();
            boolean needAdd = false;
            // A nack with blockNums 0 asks for the whole frame.
            if (nack.blockNums == 0) {
                needAdd = true;
            } else if (packet.sbn >= 0 && packet.sbn < mapSize) {
                long blkmap = nack.blksMap[packet.sbn];
                needAdd = packet.getEsi() < 64 && (blkmap & (1l << packet.getEsi())) == 0;
            }

            if (needAdd) {

                packets2Send.add(packetData);
                total_size += packetData.remaining();
            }
        }
        if (frame.nackAckTries > 1) {
            String map;
            if (nack.blockNums > 0 && mapSize > 0) {
                map = String.valueOf(nack.blksMap[0]);
            } else {
                map = "all";
            }
            NeuLog.iTag(TAG,
                    "process nack for %d ,from:%d ,resend %d packets of total:%d with map:%s,tries:%d,isIFrame:%b,frame size:%d,total size:%d",
                    nack.seqId, uid, packets2Send.size(), frame.packets.size(), map, frame.nackAckTries, isIFrame,
                    packets2Send.size(), total_size);
        }
        return new Pair<>(packets2Send, isIFrame);
    }

    public List<ByteBuffer> raptorVideoData(ByteBuffer videoData, ByteBuffer context,
                                            short seqId, boolean isIFrame) {
        VideoRawFrame rawFrame = new VideoRawFrame(videoData, context, seqId);
        ByteBuffer rawData = rawFrame.toRawData();

        // 根据被fec的数据大小计算block
        int blockNum = (int) ((rawData.remaining() - 1) / symbolSize + 1);
        if (blockNum < 4) {
            blockNum = 4;
        }
        if (rawData.remaining() < 256) {
            blockNum = 2;
        } else if (rawData.remaining() < 512) {
            blockNum = 3;
        }

        int fecedFrameSize = (int) ((rawData.remaining() - 1) / blockNum + 1);
        List<YCKRaptorPacket> packets = raptor.encode(rawData, fecedFrameSize,
                metrix.suggestedRepairRate());
        if (packets == null || packets.size() == 0) {
            NeuLog.wTag(TAG, "raptor encode output no packets.seq:%d", seqId);
            return null;
        }

        YCKVideoFrameOut frame = new YCKVideoFrameOut();
        frame.isIFrame = isIFrame;
        frame.seqId = seqId;
        frame.packets = packets;
        // Set at creation, so the 4 s window in processNack counts from the first send.
        frame.nackAckTime = System.currentTimeMillis();
        synchronized (this) {
            seqOrder.add(seqId);
            framesBySeq.put(seqId, frame);
            // Keeps at most 120 frames, evicting the oldest from both collections together.
            if (seqOrder.size() > 120) {
                framesBySeq.remove(seqOrder.get(0));
                seqOrder.remove(0);
            }
        }

        ArrayList<ByteBuffer> sendPackets = new ArrayList<>();
        for (YCKRaptorPacket packet : packets) {
            packet.setSeqId(seqId);
            sendPackets.add(packet.toData());
        }
        return sendPackets;
    }
}
