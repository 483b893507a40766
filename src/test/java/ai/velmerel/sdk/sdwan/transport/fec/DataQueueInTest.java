package ai.velmerel.sdk.sdwan.transport.fec;

import static org.junit.Assert.assertEquals;

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** A class member's messages as the others' data queues take them in from the relay. */
@RunWith(RobolectricTestRunner.class)
public class DataQueueInTest {

    /**
     * A member's first message (the teacher's page turn to a student who just joined) is handed on
     * though its delayed delivery comes before the queue's 200 ms have passed by the wall clock, as
     * when the looper's clock runs ahead of it; no later message of the sender is needed.
     */
    @Test
    public void firstMessageIsDeliveredWhenItsDelayedDeliveryComesEarly() throws Exception {
        byte[] command = "{\"c\":\"cs\",\"a\":\"ct\",\"p\":{\"page\":2.0},\"wid\":1}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(2 + 3 + command.length);
        frame.putShort((short) 3).put(new byte[] {(byte) 200, 0, 0}).put(command).flip();
        List<String> delivered = new ArrayList<>();
        DataQueueIn queue = new DataQueueIn(7);
        queue.setCallback(new DataQueueIn.Callback() {
            @Override
            public void onReceiveData(ByteBuffer data, ByteBuffer context, short seqId, long from) {
                byte[] b = new byte[data.remaining()];
                data.get(b);
                synchronized (delivered) {
                    delivered.add(new String(b, StandardCharsets.UTF_8));
                }
            }

            @Override
            public void askForDataNack(YCKNackPacket nack, long from, boolean isUnicast) {}
        });
        for (YCKRaptorPacket p : YCKRaptor.getInstance().encode(frame, 20, 0)) {
            p.setSeqId((short) 1);
            queue.processDataPayload(p.toData(), false);
        }
        Thread.sleep(50);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        Thread.sleep(300);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        Thread.sleep(300);
        queue.close();
        synchronized (delivered) {
            assertEquals(List.of(new String(command, StandardCharsets.UTF_8)), delivered);
        }
    }
}
