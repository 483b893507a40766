package ai.velmerel.kit.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice codec of the audio sessions: 48 kHz mono, 20 ms frames (native-lib, libopus). */
@RunWith(RobolectricTestRunner.class)
public class YCKOpusTest {

    private static short[] tone(int n) {
        short[] pcm = new short[n];
        for (int i = 0; i < n; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
        return pcm;
    }

    private static long energy(ShortBuffer b) {
        long e = 0;
        for (int i = b.position(); i < b.limit(); i++) e += Math.abs(b.get(i));
        return e;
    }

    @Test
    public void twentyMsFrameEncodesAndDecodes() {
        YCKOpus enc = new YCKOpus();
        YCKOpus dec = new YCKOpus();
        enc.createEncoder(48000);
        dec.createDecoder(48000);
        assertEquals(960, enc.getEncFrameSize());
        ShortBuffer out = null;
        for (int i = 0; i < 5; i++) {   // the decoder's output follows the input after a short delay
            ByteBuffer packet = enc.encode(ShortBuffer.wrap(tone(960)));
            assertTrue("encoded bytes " + packet.remaining(), packet.remaining() > 0 && packet.remaining() < 1920);
            out = dec.decode(packet);
            assertNotNull(out);
            assertEquals(960, out.remaining());
        }
        assertTrue(energy(out) > energy(ShortBuffer.wrap(tone(960))) / 2);
        // a lost packet (null) is concealed with a whole frame
        assertEquals(960, dec.decode(null).remaining());
        enc.destroy();
        dec.destroy();
    }

    @Test
    public void frameOfNoOpusLengthGivesNoPacket() {
        YCKOpus enc = new YCKOpus();
        enc.createEncoder(48000);
        assertEquals(0, enc.encode(ShortBuffer.wrap(tone(100))).remaining());
        enc.destroy();
    }

    /**
     * A class's end closes the outgoing audio session (AudioEngine.stop) while its executor is
     * still encoding captured frames, and the next class creates a new encoder at once. The
     * encode in flight must not run on the freed encoder (that aborted the JVM in libopus).
     */
    @Test
    public void sessionClosedWhileEncodingEndsCleanly() throws Exception {
        for (int round = 0; round < 30; round++) {
            YCKAudioSessionOut session = new YCKAudioSessionOut(AudioEngine.getInstance());
            AtomicInteger packets = new AtomicInteger();
            session.setCallback(new YCKAudioSessionOutListener() {
                @Override
                public int encoderOutputAudioData(ByteBuffer audioData, AudioFrameContext ctx, int seqId, boolean isSilentData) {
                    if (audioData.remaining() > 0) packets.incrementAndGet();
                    return 1;
                }

                @Override
                public void reportAudioVolumeOfSelf(int volume) {
                }
            });
            session.init(48000);
            for (int i = 0; i < 20; i++) session.processNewAudioCaptureData(ShortBuffer.wrap(tone(960)), new AudioFrameContext());
            for (int wait = 0; packets.get() == 0 && wait < 5000; wait++) Thread.sleep(1);
            session.close();
            assertTrue("encoding when closed", packets.get() > 0);
            assertTrue(session.executor.awaitTermination(5, TimeUnit.SECONDS));
        }
    }
}
