package unnamed;

import java.nio.ShortBuffer;

import ai.velmerel.kit.audio.AudioFrameShort;
import ai.velmerel.kit.live.codec.audio.AudioLiveRecorder;

/**
 * Runs on the live recorder's pipeline: stores a frame for mixing, the own microphone (kind 1) in
 * the primary ring, the other side's audio (kind 0) in the secondary ring. EncoderControlTask
 * mixes and encodes them.
 */
public final class AudioFrameTask implements Runnable {
    private final AudioLiveRecorder recorder;
    private final AudioFrameShort frame;
    private final int kind;

    public AudioFrameTask(AudioLiveRecorder recorder, AudioFrameShort frame, int kind) {
        this.recorder = recorder;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!recorder.running || frame.data == null) {
            return;
        }
        if (kind == 1) {
            if (recorder.primaryRingBuffer != null) {
                recorder.primaryRingBuffer.putDataForRecord(ShortBuffer.wrap(frame.data), frame.data.length);
            }
        } else if (recorder.secondaryRingBuffer != null) {
            recorder.secondaryRingBuffer.putDataForRecord(ShortBuffer.wrap(frame.data), frame.data.length);
        }
    }
}
