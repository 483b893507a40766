/*
 * Carries one symbol's data together with the header fields that place it within a transfer.
 * create parses an 11-byte header and keeps the rest of the buffer as data, and toData writes the
 * same layout back. equals compares two packets by that encoded form. isSourceSymbol uses
 * totalSize, symbolSize, blockNum and sbn to decide whether esi falls among the block's source
 * symbols.
 */
package ai.velmerel.sdk.sdwan.transport.fec.packet;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;

import unnamed.CommonUtils;

public class YCKRaptorPacket {
    public ByteBuffer data; // symbol data
    public short blockNum;
    public short esi;
    public int symbolSize;
    public short sbn;
    public int totalSize;
    public short seqId;

    static public YCKRaptorPacket create(ByteBuffer fromRawBuffer, long uid) {
        // The header is 11 bytes, so at least one data byte must follow it.
        if (fromRawBuffer.remaining() < 12) {
            return null;
        }
        YCKRaptorPacket raptorPacket = new YCKRaptorPacket();
        int remains = fromRawBuffer.remaining();
        // 1.seqId
        raptorPacket.seqId = fromRawBuffer.getShort();
        // 2.total file size
        int totalSize_1byte = fromRawBuffer.get();
        if (totalSize_1byte < 0) {
            totalSize_1byte += 256;
        }
        int totalSize_2byte = fromRawBuffer.getShort();
        if (totalSize_2byte < 0) {
            totalSize_2byte += 65536;
        }
        // For example, bytes 0x01, 0x00, 0x10 give (1 << 16) + 16 = 65552.
        raptorPacket.totalSize = (totalSize_1byte << 16) + totalSize_2byte;  // 24-bit size
        // 3.symbol size
        raptorPacket.symbolSize = fromRawBuffer.getShort();
        // 4.block num
        raptorPacket.blockNum = (short) (fromRawBuffer.get() & 0xFF);
        // 5.block id
        raptorPacket.sbn = (short) (fromRawBuffer.get() & 0xFF);
        // 6.esi
        raptorPacket.esi = fromRawBuffer.getShort();
        // 7.data
        remains -= 2 + 1 + 2 + 2 + 1 + 1 + 2;
        // The rest of the buffer must be exactly one symbol long. A shorter or longer tail is
        // rejected with a log line that names the sender uid.
        if (remains != raptorPacket.symbolSize) {
            NeuLog.eTag("RaptorPkt", "remain data len %d != symbol size %d,from:%d", remains, raptorPacket.symbolSize, uid);
            return null;
        }
        // data shares the input buffer's bytes from its current position to its limit.
        raptorPacket.data = fromRawBuffer.slice();
        return raptorPacket;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof YCKRaptorPacket) {
            YCKRaptorPacket pkt = (YCKRaptorPacket) o;
            // Two packets are equal when their encoded header and data bytes match.
            return this.toData().equals(pkt.toData());
        }
        return false;
    }

    public int getEsi() {
        // Converts the signed short to the range 0..65535, e.g. a stored -1 reads as 65535.
        return 0xFFFF & (esi + 65536);
    }

    public short getSeqId() {
        return seqId;
    }

    public boolean isSourceSymbol() {
        // A zero blockNum would make the division below throw.
        if (symbolSize == 0 || blockNum == 0) {
            return false;
        }

        // source symbols are spread over the blocks, the first blocks take one extra
        int symbolCount = CommonUtils.computeIndex(totalSize, 1, symbolSize, 1);
        int esipb = symbolCount / blockNum;
        int esi;
        // Blocks with sbn below the remainder hold one extra source symbol. For example, 10
        // symbols over 3 blocks give esipb 3 and remainder 1, so block 0 counts esi 0..3 as source
        // symbols and blocks 1 and 2 count esi 0..2.
        if (sbn < symbolCount % blockNum) {
            esi = esipb + 1;
        } else esi = esipb;
        return getEsi() < esi;
    }

    public void setEsi(int esi) {
        // Only the low 16 bits are kept, and getEsi reads them back unsigned.
        this.esi = (short) esi;
    }

    public void setSeqId(short seqId) {
        this.seqId = seqId;
    }

    public ByteBuffer toData() {
        int remain = 0;
        if (data != null) {
            remain = data.remaining();
        }
        ByteBuffer buffer = ByteBuffer.allocate(2 + 1 + 2 + 2 + 1 + 1 + 2 + remain);
        buffer.putShort(this.seqId);
        // Only the low 24 bits of totalSize survive: the high byte is written here and the low 16
        // bits on the next line.
        buffer.put((byte) (this.totalSize >> 16));
        buffer.putShort((short) this.totalSize);
        buffer.putShort((short) this.symbolSize);
        buffer.put((byte) this.blockNum);
        buffer.put((byte) this.sbn);
        buffer.putShort(this.esi);
        if (data != null) {
            // slice copies data from its position without moving it, so toData can be called
            // again, as equals does on every comparison.
            buffer.put(this.data.slice());
        }
        buffer.flip();
        return buffer;
    }
}
