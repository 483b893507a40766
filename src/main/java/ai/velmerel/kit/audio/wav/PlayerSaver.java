/*
 * Records audio frames into a rotating set of WAV files under basePath, with one PcmStreamToWav
 * writer per file. The first append after construction or close calls start, which names the file
 * neuId_index_sampleRate_millis.wav and opens an inline writer capped at 100 MiB. close finalizes
 * that file and clears path, so the next append opens a new one.
 */
package ai.velmerel.kit.audio.wav;

import ai.velmerel.kit.audio.AudioFrameShort;
import ai.velmerel.sdk.debug.NeuLog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class PlayerSaver implements AutoCloseable {
    public String basePath;
    public int index;
    public String path;
    public final int maxIndex;
    public PlayerSaver(String basePathWithoutSlash, int maxIndex) {
        this.basePath = basePathWithoutSlash;
        this.maxIndex = maxIndex;
        index = 0;
    }
    public PcmStreamToWav writer;
    public void append(long neuId, int sampleRate, AudioFrameShort f) {
        if (path == null) {
            start(neuId, sampleRate);
        }
        append(f);
    }
    @Override
    public void close() {
        try {
            // Clearing path first makes the next append(neuId, ...) call start a new file.
            path = null;
            if (writer != null) writer.close();
        } catch (IOException e) {
            NeuLog.wTag(this, e);
        }
    }
    public void start(long neuId, int sampleRate) {
        int channels = 1;
        start(neuId, sampleRate, channels);
    }
    public void start(long neuId, int sampleRate, int channels) {
        path = basePath + '/' +
                neuId + "_" + index + "_" + sampleRate + "_" + System.currentTimeMillis() + ".wav";
        // index cycles from 0 to maxIndex - 1, and a maxIndex of 0 throws ArithmeticException
        // here.
        index = (index + 1) % maxIndex;
        try {
            // 1024 * 1024 * 100 is 104857600 bytes; past that the writer wraps back to just after
            // the header. Passing no executor makes each append write inline.
            writer = new PcmStreamToWav(new File(path), sampleRate, channels, 1024 * 1024 * 100, null);
            NeuLog.dTag(this,  "playerSaver init success!");
        } catch (IOException e) {
            // On failure the error is only logged.
            NeuLog.wTag("PlayerSaver", "create player saver failed %s", e);
        }
    }
    public void append(AudioFrameShort f) {
        try {
            // A rate mismatch raises IllegalArgumentException from the writer, and this catch does
            // not handle it.
            if (writer != null) writer.appendBatch(Arrays.asList(f));
        } catch (IOException e) {
            NeuLog.wTag(this, e);
        }
    }
}
