/*
 * Receives each encoded video sample with its frame context, sequence id and thumbnail flag.
 */
package ai.velmerel.kit.video;

import java.nio.ByteBuffer;

public interface YCKVideoSessionOutListener {
    void encoderOutputVideoData(ByteBuffer sampleBuffer, YCKFrameContext flag, int seqId, boolean thumb);
}
