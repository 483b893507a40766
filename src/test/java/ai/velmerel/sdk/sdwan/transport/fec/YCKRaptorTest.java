package ai.velmerel.sdk.sdwan.transport.fec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FEC of the media and data queues (nvnano): packets go over the wire as toData() and come back through create(). */
@RunWith(RobolectricTestRunner.class)
public class YCKRaptorTest {

    private static final byte[] DATA = new byte[4500];

    static {
        new Random(7).nextBytes(DATA);
    }

    /** Encodes DATA in 1000-byte symbols (5 source symbols, 1 repair) and sends all but the given ESIs. */
    private static List<YCKRaptorPacket> sendWithout(int... lostEsi) {
        List<YCKRaptorPacket> sent = YCKRaptor.getInstance().encode(ByteBuffer.wrap(DATA), 1000, 0);
        assertEquals(6, sent.size());
        List<YCKRaptorPacket> received = new ArrayList<>();
        next:
        for (YCKRaptorPacket p : sent) {
            for (int esi : lostEsi) if (p.getEsi() == esi) continue next;
            received.add(YCKRaptorPacket.create(p.toData(), 1));
        }
        return received;
    }

    @Test
    public void lostSourceSymbolIsRecovered() {
        List<YCKRaptorPacket> received = sendWithout(0);   // repair symbol 5 stands for it
        assertTrue(received.get(0).isSourceSymbol());
        ByteBuffer decoded = YCKRaptor.getInstance().decode(received);
        byte[] out = new byte[decoded.remaining()];
        decoded.get(out);
        assertArrayEquals(DATA, out);
    }

    @Test
    public void sourceSymbolLostWithItsRepairIsNotDecoded() {
        assertNull(YCKRaptor.getInstance().decode(sendWithout(0, 5)));
    }
}
