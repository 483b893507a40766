package ai.velmerel.sdk.sdwan.transport.fec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.pipline.impl.EventPipeline;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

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
                    delivered.notifyAll();
                }
            }

            @Override
            public void askForDataNack(YCKNackPacket nack, long from, boolean isUnicast) {}
        });
        for (YCKRaptorPacket p : YCKRaptor.getInstance().encode(frame, 20, 0)) {
            p.setSeqId((short) 1);
            queue.processDataPayload(p.toData(), false);
        }
        // The queue's thread has taken the frame in when a task posted after the packets runs.
        CountDownLatch takenIn = new CountDownLatch(1);
        ReflectionHelpers.<EventPipeline>getField(queue, "pipeline").getHandler().post(takenIn::countDown);
        assertTrue(takenIn.await(10, TimeUnit.SECONDS));
        // The looper's clock moves on 200 ms at a time, each step bringing the delayed delivery,
        // until the queue's 200 ms have passed by the wall clock too and the message comes.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        synchronized (delivered) {
            while (delivered.isEmpty() && System.nanoTime() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(200));
                delivered.wait(50);
            }
        }
        queue.close();
        synchronized (delivered) {
            assertEquals(List.of(new String(command, StandardCharsets.UTF_8)), delivered);
        }
    }

    /**
     * A repair symbol past the 64 that a block's mask holds, received twice, counts once: the frame of two symbols
     * waits for a second one rather than going to the decoder with one.
     */
    @Test
    public void aRepeatedSymbolPastTheMaskCountsOnce() {
        DataFrameIn frame = new DataFrameIn();
        assertTrue(frame.addPacket(symbol(70)));
        assertFalse(frame.addPacket(symbol(70)));
        assertEquals(1, frame.getPackets().size());
        assertEquals(DataFrameIn.FrameState.ACCUMULATING, frame.getState());
    }

    /** Symbol esi of block 0 of a 40-byte frame sent as two 20-byte symbols. */
    private static YCKRaptorPacket symbol(int esi) {
        YCKRaptorPacket p = new YCKRaptorPacket();
        p.totalSize = 40;
        p.symbolSize = 20;
        p.blockNum = 1;
        p.setEsi(esi);
        p.data = ByteBuffer.wrap(new byte[20]);
        return p;
    }
}
