package ai.velmerel.api2.streaming;

import ai.velmerel.api2.base.AudioFrame;

/**
 * Called by {@link StreamingKit} on each audio frame sendout.
 */
public interface AudioFrameObserver {
    /**
     * Receives every audio frame the kit sends out, one call per frame.
     */
    void onAudioFrame(AudioFrame audioFrame);
}
