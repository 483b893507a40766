/*
 * Reads and writes a small packet made of a short seqId, a one-byte nTries, a one-byte blockNums
 * and then blockNums 64-bit blksMap entries. The parsing constructor fills the public fields from
 * a buffer. The empty constructor lets a caller set the fields itself and then call toData for the
 * byte form.
 */
package ai.velmerel.sdk.sdwan.transport.fec.packet;

import java.nio.ByteBuffer;

import unnamed.CommonUtils;

public class YCKNackPacket {
    public byte nTries;
    public byte blockNums;
    public long[] blksMap;
    public short seqId;

    public YCKNackPacket(ByteBuffer fromRawBuffer) {
        int remaining = fromRawBuffer.remaining();
        // The 4 fixed header bytes must be present before any field is read.
        if (remaining < 4) {
            throw new IllegalStateException(CommonUtils.concatIntAndString(remaining, "too short packet."));
        }
        this.seqId = fromRawBuffer.getShort();
        this.nTries = fromRawBuffer.get();
        this.blockNums = fromRawBuffer.get();
        // From here, remaining counts the bytes left after the header, and each entry read below
        // subtracts 8.
        remaining -= 4;
        // block count is stored as an unsigned byte
        int blockCount = blockNums >= 0 ? blockNums : 256 + blockNums;
        if (blockCount > 0) {
            // blksMap stays null when blockCount is 0.
            this.blksMap = new long[blockCount];
            int index = 0;
            while (index < blockCount) {
                this.blksMap[index] = fromRawBuffer.getLong();
                index++;
                remaining -= 8;
            }
            if (remaining < 0) {
                throw new RuntimeException("length < 0");
            }
        }
    }

    public YCKNackPacket() {
    }

    public ByteBuffer toData() {
        // The size is the header plus 8 bytes per entry, e.g. blockNums 3 gives 3*8+4 = 28 bytes.
        int blockCount = (((this.blockNums & 0xFF) * 8) + 4);
        if (blockCount < 0) {
            return null;
        }
        ByteBuffer allocate = ByteBuffer.allocate(blockCount);
        allocate.putShort(this.seqId);
        allocate.put(this.nTries);
        allocate.put(this.blockNums);
        blockCount = this.blockNums >= 0 ? this.blockNums : 256 + this.blockNums;
        // blksMap must hold at least blockCount entries.
        for (int i = 0; i < blockCount; i++) {
            allocate.putLong(this.blksMap[i]);
        }
        // flip leaves the buffer ready to read from seqId.
        allocate.flip();
        return allocate;
    }
}
