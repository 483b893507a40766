/*
 * Holds one received encoded audio frame: its 16-bit sequence id, used for ordering in
 * YCKJitterBuffer, its payload and context, and per-frame playback flags.
 */
package ai.velmerel.kit.audio;

import java.nio.ByteBuffer;

public class YCKJitterBufferFrame {
    public short seqId;
    public int fastLevel;
    public int repeatTimes;

    public ByteBuffer data;
    public AudioFrameContext context;

    public boolean isPreviousFrameLost;//判断前一个序号的帧是否丢失
    public boolean isDroppable;//本帧可以丢弃

    public YCKJitterBufferFrame(short seqId, ByteBuffer data) {
        this.seqId = seqId;
        this.data = data;
    }
}
