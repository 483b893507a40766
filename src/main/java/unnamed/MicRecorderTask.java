package unnamed;

import java.util.Arrays;

import ai.velmerel.kit.live.codec.audio.AudioMicRecorder;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * The jobs of {@link AudioMicRecorder}: kind 0 (encode pipeline) reads 20 ms PCM chunks from the
 * microphone into the AAC encoder while recording; kind 1 (dequeue pipeline) drains the encoded
 * packets to the listener while recording; kind 2 (encode pipeline, after kind 0 ended) stops and
 * releases the microphone and the encoder.
 */
public final class MicRecorderTask implements Runnable {
    private final AudioMicRecorder recorder;
    private final int kind;

    public MicRecorderTask(AudioMicRecorder recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 0: {
                    byte[] buffer = new byte[recorder.chunkSize];
                    while (recorder.recording && recorder.audioRecord != null) {
                        int size = recorder.audioRecord.read(buffer, 0, buffer.length);
                        if (size > 0) {
                            recorder.feedEncoder(size, size == buffer.length ? buffer : Arrays.copyOf(buffer, size));
                        }
                    }
                    break;
                }
                case 1:
                    while (recorder.recording && recorder.encoder != null) {
                        recorder.drainEncoder();
                    }
                    break;
                default:
                    if (recorder.audioRecord != null) {
                        recorder.audioRecord.stop();
                        recorder.audioRecord.release();
                        recorder.audioRecord = null;
                    }
                    if (recorder.encoder != null) {
                        recorder.encoder.stop();
                        recorder.encoder.release();
                        recorder.encoder = null;
                    }
                    break;
            }
        } catch (Throwable t) {
            NeuLog.wTag("AudioMicRecorder", "mic recorder task %d exception: %s", kind, t);
        }
    }
}
