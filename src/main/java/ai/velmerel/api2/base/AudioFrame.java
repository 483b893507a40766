package ai.velmerel.api2.base;

/**
 * One audio frame the streaming kit sends out, handed to AudioFrameObserver.onAudioFrame.
 */
public class AudioFrame {
}
