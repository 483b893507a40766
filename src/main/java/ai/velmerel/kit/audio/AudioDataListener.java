/*
 * Callback receiving recorded audio frames and other audio frames separately.
 */
package ai.velmerel.kit.audio;

public interface AudioDataListener {
    void onRecordAudioAvailable(AudioFrameShort audioFrame);

    void onOtherAudioDataAvailable(AudioFrameShort audioFrame);
}
