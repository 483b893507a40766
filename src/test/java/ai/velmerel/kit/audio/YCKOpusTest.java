package ai.velmerel.kit.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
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
}
