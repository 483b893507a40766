/*
 * PCM filter contract: it is initialized with a sample rate, handed one frame at a time, then
 * stopped.
 */
package ai.velmerel.kit.audio;

import java.nio.ShortBuffer;

/**
 * 音频pcm 过滤器。
 */
public interface RawAudioPCMFilter {
    void init(int sampleRate);
    boolean filterAFrame(ShortBuffer data);
    void stop();
}
