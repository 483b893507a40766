/*
 * Mixes frames from several sources into a new frame that takes its length, sample rate and
 * frameId from the first entry. Samples are summed with clamping to the short range. Silent frames
 * add nothing. The result's silent flag starts from the first frame's flag and is cleared by any
 * frame that is not silent.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.LongSparseArray;

public class YCKMixer {

    public YCKMixer() {
    }

    public AudioFrameShort mixAFrame(LongSparseArray<AudioFrameShort> aFrames) {
        // mix
        short[] data;

        AudioFrameShort answer;
        AudioFrameShort aFrame;

        aFrame = aFrames.valueAt(0);
        // A null first entry, or one without data, yields null with no mix.
        if (aFrame == null || aFrame.data == null) {
            return null;
        } else {
            answer = new AudioFrameShort(aFrame.data.length, aFrame.sampleRate);
            answer.silent = aFrame.silent;
            answer.frameId = aFrame.frameId;
        }

        int sum;
        // Index 0 is included, so the first frame is summed into answer just like the others.
        for (int i = 0; i < aFrames.size(); i++) {
            aFrame = aFrames.valueAt(i);

            // 只要有一路不为静音，则mix后即为不静音
            if (!aFrame.isSilent()) {
                answer.silent = false;

                // A length mismatch is only logged; mixing goes on over the overlapping samples.
                if (aFrame.data.length != aFrames.valueAt(0).data.length) {
                    NeuLog.eTag("YCKRecorder", "mix frame length different: 1st:%d, %d:%d", aFrames.valueAt(0).data.length, i, aFrame.data.length);
                }

                // Sums are clamped to the short range, e.g. 30000 + 10000 gives 32767 instead of
                // wrapping. A shorter frame adds only to the samples it has.
                for (int j = 0; j < answer.data.length && j < aFrame.data.length; j++) {
                    sum = answer.data[j] + aFrame.data[j];

                    if (sum < Short.MIN_VALUE)
                        sum = Short.MIN_VALUE;
                    else if (sum > Short.MAX_VALUE)
                        sum = Short.MAX_VALUE;

                    answer.data[j] = (short) sum;
                }
            }
        }

        return answer;
    }
}
