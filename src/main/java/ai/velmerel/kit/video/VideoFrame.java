/*
 * Carries one encoded video frame: its bytes, the frame context that tells whether it is an
 * I-frame, and a 16-bit sequence id. toString assumes context is non-null.
 */
package ai.velmerel.kit.video;

import java.nio.ByteBuffer;

public class VideoFrame {
    public short seqId;
    public String checkStr;
    public YCKFrameContext context;
    public ByteBuffer videoData;

    public VideoFrame() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoFrame{");
        sb.append("videoData=").append(videoData);
        sb.append(", IFrame=").append(context.isIFrame());
        sb.append(", seqId=").append(this.seqId);
        sb.append("}");
        return sb.toString();
    }

    public VideoFrame(ByteBuffer videoData, YCKFrameContext context, short seqId) {
        this.videoData = videoData;
        this.context = context;
        this.seqId = seqId;
    }

}
