package app.cylania.vga;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PCM becomes ADTS-framed AAC (Robolectric's codec passes the bytes through). */
@RunWith(RobolectricTestRunner.class)
public class PCMEncoderAACTest {
    @Test
    public void adtsHeaderNamesTheEncodersSampleRate() {
        List<byte[]> frames = new ArrayList<>();
        PCMEncoderAAC encoder = new PCMEncoderAAC(48000);
        encoder.setListener(new EncoderListener() {
            @Override
            public void encodeAAC(byte[] data) {
                frames.add(data);
            }

            @Override
            public void encodeMp3(byte[] data) {
            }
        });
        // the first output is the format change, so the first frame comes with the second call
        encoder.encodeData(new byte[16]);
        encoder.encodeData(new byte[16]);
        // sampling frequency index 3 is 48000 Hz
        assertEquals(3, (frames.get(0)[2] >> 2) & 0xF);
    }
}
