/*
 * Splits a buffer laid out as a two-byte big-endian context length, the context bytes, then video
 * data, into two slices that share its storage; toRawData writes the same layout back into a new
 * buffer.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import java.nio.ByteBuffer;

import unnamed.ReportUtils;

public class VideoRawFrame {

    public VideoRawFrame(short seqId, ByteBuffer data) {
        this.seqId = seqId;
        int contextLen = data.getShort();
        if (contextLen < 0) {
            // convert to unsigned
            contextLen += (1 << 16);
        }

        // limit throws if contextLen exceeds the bytes left, and the rethrow below adds the
        // sequence id and length.
        context = data.slice();
        try {
            context.limit(contextLen);
        } catch (RuntimeException e) {
            throw new RuntimeException(ReportUtils.concatInts("failed to get context ", " with len ", " in video raw frame ", seqId, contextLen), e);
        }
        // Skipping the context leaves data at the video payload, which videoData takes up to the
        // buffer's limit.
        data.position(data.position() + contextLen);
        videoData = data.slice();
    }

    public ByteBuffer toRawData() {
        int headerSize = 2 + context.remaining();
        ByteBuffer ret = ByteBuffer.allocate(headerSize + videoData.remaining());
        ret.putShort((short) context.remaining());
        // These relative puts consume context and videoData, so afterwards neither has bytes
        // remaining.
        ret.put(context);
        ret.put(videoData);

        ret.flip();
        return ret;
    }

    public VideoRawFrame(ByteBuffer videoData, ByteBuffer context, short seqId) {
        this.context = context;
        this.videoData = videoData;
        this.seqId = seqId;
    }

    public ByteBuffer context;
    public ByteBuffer videoData;
    public short seqId;
}
