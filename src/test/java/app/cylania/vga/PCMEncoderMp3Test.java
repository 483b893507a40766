/*
 * Encodes one second of a 440 Hz stereo sine wave to MP3 and checks the output's size and its
 * first frame header. It also checks that a folder given as the source leaves the target file
 * empty.
 */
package app.cylania.vga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recording's raw PCM (44.1 kHz stereo s16le) becomes an MP3 file (mp3-lib, LAME: 22.05 kHz, 96 kbit/s). */
@RunWith(RobolectricTestRunner.class)
public class PCMEncoderMp3Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pcmFileBecomesMp3File() throws Exception {
        // 44100 frames of two 16-bit samples each, 4 bytes per frame, make one second of stereo;
        // the same sample goes to both left and right.
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            short s = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            pcm.putShort(s).putShort(s);
        }
        File source = tmp.newFile("record.pcm");
        File target = tmp.newFile("record.mp3");
        Files.write(source.toPath(), pcm.array());
        new PCMEncoderMp3(44100, 4096).pcmToMp3(source, target, 44100);
        byte[] mp3 = Files.readAllBytes(target.toPath());
        // one second at 96 kbit/s is about 12000 bytes; MPEG-2 layer III frame sync first
        assertTrue("mp3 bytes " + mp3.length, mp3.length > 9000 && mp3.length < 16000);
        assertEquals(0xFF, mp3[0] & 0xFF);
        // The mask drops the lowest bit, the CRC protection flag, so both 0xF2 and 0xF3 pass.
        assertEquals(0xF2, mp3[1] & 0xFE);
    }

    @Test
    public void unreadableSourceLeavesNoMp3() throws Exception {
        File target = tmp.newFile("record.mp3");
        new PCMEncoderMp3(44100, 4096).pcmToMp3(tmp.newFolder("not-a-file"), target, 44100);
        // newFile created the target empty, so a zero length means the encoder wrote nothing.
        assertEquals(0, target.length());
    }
}
