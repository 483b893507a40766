/*
 * Callbacks of the outgoing session: encoded packets to send, and the sender's own volume.
 */
package ai.velmerel.kit.audio;

import java.nio.ByteBuffer;

public interface YCKAudioSessionOutListener {
    /**
     * The return value is stored as lastRealSent.
     */
    int encoderOutputAudioData(ByteBuffer audioData, AudioFrameContext ctx, int seqId, boolean isSilentData);

    void reportAudioVolumeOfSelf(int volume);
}
