/*
 * Holds one block of 16-bit PCM samples together with its sample rate, its duration in
 * milliseconds and a silence flag. Frames are made from a fresh zeroed buffer, from a caller's
 * array, or as a zero-filled silent frame. makeFixDurationList cuts a stream of frames into frames
 * of one fixed duration, and getVolume and recheckSilent measure the samples.
 */
package ai.velmerel.kit.audio;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioFrameShort {
    /**
     * Bytes per sample, since a Java short is two bytes.
     */
    public static final int SHORT_SIZE = 2;

    public int frameId;

    public long duration = 0;
    public boolean silent = false;
    //-1:unknown
    public int voiceProb = -1;

    protected static AudioFrameShort[] silentFrameMap = new AudioFrameShort[4096];

    /**
     * Makes a zero-filled frame; for example, 16000 Hz and 20 ms gives 16000*20/1000 = 320
     * samples, and the duration is computed back as 20.
     */
    public static AudioFrameShort getSilentFrame(int sampleRate, long during_ms) {
        AudioFrameShort audioFrame = new AudioFrameShort((int) (sampleRate * during_ms / 1000), sampleRate);
        audioFrame.silent = true;
        return audioFrame;
    }

    /**
     * Leading frames that already have the target duration are kept as they are. The samples of
     * all later frames are joined and cut into new frames of that duration. An empty list, or one
     * where every frame matches, is returned as the same list object.
     */
    public static List<AudioFrameShort> makeFixDurationList(List<AudioFrameShort> origin, long duration) {
        if (duration % 10 != 0) {
            throw new IllegalArgumentException(" fix duration should be MULTIPLE of 10, " + duration + " given.");
        }
        int sampleRate = -1;
        int noFixedCount = 0;
        // The sample rate is checked only up to and including the first frame whose duration
        // differs. The rate of the first frame is used for every new frame.
        for (AudioFrameShort audioFrame : origin) {
            if (sampleRate < 0) {
                sampleRate = audioFrame.sampleRate;
            }
            if ((sampleRate != audioFrame.sampleRate))
                throw new IllegalArgumentException("sampleRate should be same. but before:" + sampleRate + " and now: " + audioFrame.sampleRate + " at no." + noFixedCount);
            if (audioFrame.duration != duration) {
                break;
            }
            noFixedCount++;
        }
        if (noFixedCount == origin.size()) {
            return origin;
        }
        List<AudioFrameShort> result = new ArrayList<>(origin.size() + noFixedCount);
        // The (int, long) constructor takes the sample rate first, so 16000 Hz and 10 ms gives a
        // 160-sample buffer.
        AudioFrameShort aFixFrame = new AudioFrameShort(sampleRate, duration);
        int fixFrameIdx = 0;
        int i = 0;
        for (AudioFrameShort audioFrame : origin) {
            i++;
            if (i <= noFixedCount) {
                result.add(audioFrame);
                continue;
            }
            int lastCopiedPos = 0;
            // Each full chunk is flushed while the rest of the frame would overflow it. At 160
            // samples per chunk, with the index at 100 and a 100-sample frame, 60 samples fill the
            // chunk and 40 start the next one.
            while (fixFrameIdx + audioFrame.data.length - lastCopiedPos > aFixFrame.data.length) {
                int lenToCopy = aFixFrame.data.length - fixFrameIdx;
                System.arraycopy(audioFrame.data, lastCopiedPos, aFixFrame.data, fixFrameIdx, lenToCopy);
                fixFrameIdx = fixFrameIdx + lenToCopy;
                lastCopiedPos = lastCopiedPos + lenToCopy;
                // A new chunk is marked silent only when the frame that completes it is marked
                // silent and every sample in the chunk is zero.
                if (audioFrame.isSilent()) {
                    aFixFrame.silent = true;
                    for (short sh : aFixFrame.data) {
                        if (sh != 0) {
                            aFixFrame.silent = false;
                            break;
                        }
                    }
                }
                result.add(aFixFrame);
                aFixFrame = new AudioFrameShort(sampleRate, duration);
                fixFrameIdx = 0;
            }
            System.arraycopy(audioFrame.data, lastCopiedPos, aFixFrame.data, fixFrameIdx, audioFrame.data.length - lastCopiedPos);
            fixFrameIdx = fixFrameIdx + audioFrame.data.length - lastCopiedPos;
            // 如果是重好相等则也要结束
            if (fixFrameIdx == aFixFrame.data.length) {
                if (audioFrame.isSilent()) {
                    aFixFrame.silent = true;
                    for (short sh : aFixFrame.data) {
                        if (sh != 0) {
                            aFixFrame.silent = false;
                            break;
                        }
                    }
                }
                result.add(aFixFrame);
                aFixFrame = new AudioFrameShort(sampleRate, duration);
                fixFrameIdx = 0;
            }
        }
        // The trailing partial chunk is padded with zeros and kept, so the last output frame can
        // hold fewer real samples than its duration implies. Its silent flag stays false.
        if (fixFrameIdx != 0) {
            if (fixFrameIdx != aFixFrame.data.length) {
                Arrays.fill(aFixFrame.data, fixFrameIdx, aFixFrame.data.length, (short) 0);

            }
            result.add(aFixFrame);
        }
        return result;
    }

    /**
     * The first argument is used as the sample rate: the sample count is length*during_ms/1000,
     * and the duration is set to during_ms exactly.
     */
    public AudioFrameShort(int length, long during_ms) {
        this((int) (length * during_ms / 1000), length);
        this.duration = during_ms;
    }

    public final short[] data;
    public int sampleRate;

    public final int getDepth() {
        return 16;
    }

    /**
     * Keeps the caller's array as the frame's buffer. The duration is truncated to whole
     * milliseconds, so 441 samples at 44100 Hz gives 10.
     */
    public static AudioFrameShort makeFromData(short[] data, int sampleRate) {
        AudioFrameShort audioFrameShort = new AudioFrameShort(data, sampleRate);
        audioFrameShort.duration = data.length * 1000L / sampleRate;
        return audioFrameShort;
    }

    public AudioFrameShort(short[] data, int sampleRate) {
        this.data = data;
        this.sampleRate = sampleRate;
    }

    /**
     * Returns the mean absolute sample value; for example, the samples {100, -300} give
     * (100+300)/2 = 200.
     */
    public int getVolume() {
        if (data.length == 0) {
            return 0;
        }
        int vol = 0;
        for (int i = 0; i < data.length; i++) {
            vol = vol + Math.abs(data[i]);
        }
        return vol / data.length;
    }

    public boolean isSilent() {
        return this.silent;
    }

    /**
     * An empty buffer counts as silent.
     */
    public void recheckSilent() {
        boolean recordSilent = true;
        for (short s : data) {
            if (s != 0) {
                recordSilent = false;
                break;
            }
        }
        this.silent = recordSilent;
    }

    /**
     * The duration comes from the length by integer division, so a sample rate of zero throws
     * ArithmeticException.
     */
    public AudioFrameShort(int len, int sampleRate) {
        this.data = new short[len];
        this.sampleRate = sampleRate;
        this.duration = data.length * 1000L / sampleRate;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{frameId = ").append(frameId).append(", dataLength =").append(data.length).append("}");
        return sb.toString();
    }

    /**
     * The copy gets a new sample array and a recomputed duration. frameId, silent and voiceProb
     * keep their field defaults rather than the source values.
     */
    @Override
    public AudioFrameShort clone() {
        short[] data = new short[this.data.length];
        System.arraycopy(this.data, 0, data, 0, this.data.length);
        return makeFromData(data, this.sampleRate);
    }
}
