package unnamed;

import android.util.LongSparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ai.velmerel.kit.audio.AudioFrameShort;
import ai.velmerel.kit.live.codec.audio.AudioLiveRecorder;

/**
 * Runs on the live recorder's pipeline. Kind 0 (after each frame of the other side): mixes the
 * stored 20 ms frames of the other side with the own microphone's and encodes the mix. Kind 1
 * (stop): drops what is still stored and ends the pipeline (reset() makes a new one).
 */
public final class EncoderControlTask implements Runnable {
    private final AudioLiveRecorder recorder;
    private final int kind;

    public EncoderControlTask(AudioLiveRecorder recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 1) {
            if (recorder.primaryRingBuffer != null) {
                recorder.primaryRingBuffer.head = recorder.primaryRingBuffer.tail;
            }
            if (recorder.secondaryRingBuffer != null) {
                recorder.secondaryRingBuffer.head = recorder.secondaryRingBuffer.tail;
            }
            recorder.frameTimestamps.clear();
            if (recorder.pipeline != null) {
                recorder.pipeline.quit();
            }
            return;
        }
        if (!recorder.running || recorder.primaryRingBuffer == null || recorder.secondaryRingBuffer == null) {
            return;
        }
        LongSparseArray<AudioFrameShort> frames = recorder.frameTimestamps;
        AudioFrameShort other;
        while (recorder.running && (other = recorder.secondaryRingBuffer.getFrame()) != null) {
            frames.clear();
            frames.put(0, other);
            AudioFrameShort own = recorder.primaryRingBuffer.getFrame();
            if (own != null && own.data.length == other.data.length) {
                frames.put(1, own);
            }
            AudioFrameShort mixed = recorder.mixer.mixAFrame(frames);
            frames.clear();
            if (mixed == null) {
                continue;
            }
            // 16-bit PCM in the codec's native (little-endian) order.
            ByteBuffer bytes = ByteBuffer.allocate(mixed.data.length * AudioFrameShort.SHORT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(mixed.data);
            recorder.encodeSample(bytes.array());
        }
    }
}
