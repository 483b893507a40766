/*
 * Callback for decoded audio data, tagged with its sequence and sender id.
 */
package ai.velmerel.kit.audio;

import java.nio.ByteBuffer;

public interface YCKAudioSessionInListener {
    void decoderOutputAudioData(ByteBuffer audioData, short audioSeqence, long senderUid);
}
