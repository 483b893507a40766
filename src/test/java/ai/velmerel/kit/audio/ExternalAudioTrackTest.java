/*
 * These tests drive ExternalAudioTrack under Robolectric. PCM in one format is put into a track
 * built for a target rate, and frames are pulled until getAudioData returns null, then counted and
 * inspected. A further case mixes two frames of unequal length with YCKMixer.
 */
package ai.velmerel.kit.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.util.LongSparseArray;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** External audio joins the send path as 20 ms mono frames at the track's rate (native-lib, libspeexdsp). */
@RunWith(RobolectricTestRunner.class)
public class ExternalAudioTrackTest {

    private static AudioFormat format(int rate, int mask, int encoding) {
        return new AudioFormat.Builder().setSampleRate(rate).setChannelMask(mask).setEncoding(encoding).build();
    }

    @Test
    public void stereo441kIsResampledToTrackRate() {
        ExternalAudioTrack track = new ExternalAudioTrack(48000);
        track.setAudioFormat(format(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT));
        // Each of the 44100 sample frames takes 4 bytes: the same 16-bit little-endian value is
        // written once per channel.
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);   // one second
        for (int i = 0; i < 44100; i++) {
            short s = (short) (10000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
            pcm.putShort(s).putShort(s);
        }
        // flip sets the limit to the bytes written and the position to 0, so putAudioData reads
        // the whole second.
        pcm.flip();
        track.putAudioData(pcm);
        int frames = 0;
        AudioFrameShort last = null;
        // The track is drained, and the last frame is kept for the tone checks below.
        for (AudioFrameShort f; (f = track.getAudioData()) != null; frames++) last = f;
        // 48000 samples: 50 frames of 960 (unresampled it would be 45)
        assertEquals(50, frames);
        int crossings = 0, peak = 0;
        // A 1 kHz sine changes sign twice per cycle, so 20 ms holds about 40 crossings. A peak
        // near the 10000 amplitude shows the level survives the conversion.
        for (int i = 1; i < last.data.length; i++) {
            if ((last.data[i - 1] < 0) != (last.data[i] < 0)) crossings++;
            peak = Math.max(peak, Math.abs(last.data[i]));
        }
        assertTrue("1 kHz over 20 ms: " + crossings, crossings >= 39 && crossings <= 41);
        assertTrue("peak " + peak, peak > 9000 && peak < 11000);
    }

    @Test
    public void mono48kIsResampledToA16kTrack() {
        ExternalAudioTrack track = new ExternalAudioTrack(16000);
        track.setAudioFormat(format(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        // An all-zero buffer is enough here, because only the frame count is checked: 48000
        // samples become 16000.
        track.putAudioData(ByteBuffer.allocate(48000 * 2).order(ByteOrder.LITTLE_ENDIAN));   // one second
        int frames = 0;
        while (track.getAudioData() != null) frames++;
        // 16000 samples: 50 frames of 320 (unresampled it would be 150)
        assertEquals(50, frames);
    }

    @Test
    public void formatWithoutResamplerQueuesNothing() {
        ExternalAudioTrack track = new ExternalAudioTrack(48000);
        // With an AC3 encoding the track queues nothing, so the very first read already returns
        // null.
        track.setAudioFormat(format(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_AC3));
        track.putAudioData(ByteBuffer.allocate(44100));
        assertNull(track.getAudioData());
    }

    @Test
    public void shorterFrameIsMixedIntoItsOwnSamples() {
        LongSparseArray<AudioFrameShort> frames = new LongSparseArray<>();
        frames.put(0, AudioFrameShort.makeFromData(new short[960], 48000));
        short[] half = new short[480];
        java.util.Arrays.fill(half, (short) 100);
        frames.put(1, AudioFrameShort.makeFromData(half, 48000));
        AudioFrameShort mixed = new YCKMixer().mixAFrame(frames);
        assertEquals(960, mixed.data.length);
        // The 480-sample frame of value 100 covers only the first half, so sample 479 is its last.
        // From 480 on, only the silent 960-sample frame contributes.
        assertEquals(100, mixed.data[479]);
        assertEquals(0, mixed.data[480]);
    }
}
