/*
 * Checks that EncoderX264Impl's PresentationTimer moves forward by a single frame step after a
 * pause and a restart, not by the time the encoder spent paused. The test reaches the private
 * codecStarted flag and presentationTimer field by reflection, so start() can run without a device
 * codec and the test can call record() on the timer itself.
 */
package ai.velmerel.kit.live.codec.encoder.impl;

import static org.junit.Assert.assertEquals;

import ai.velmerel.kit.live.codec.encoder.PresentationTimer;
import ai.velmerel.kit.live.context.VideoContext;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncoderX264ImplTest {

    @Test
    public void resumeAfterPauseAddsOneFrameStepNotThePause() throws Exception {
        EncoderX264Impl encoder = new EncoderX264Impl("test", new VideoContext());
        encoder.prepare();
        // Stands in for the codec started by the first start(), which needs a device codec.
        Field started = EncoderX264Impl.class.getDeclaredField("codecStarted");
        started.setAccessible(true);
        started.setBoolean(encoder, true);
        Field timerField = EncoderX264Impl.class.getDeclaredField("presentationTimer");
        timerField.setAccessible(true);
        PresentationTimer timer = (PresentationTimer) timerField.get(encoder);

        encoder.start();
        timer.record();
        encoder.pause();
        Thread.sleep(300);
        encoder.start();
        long before = timer.getPresentationTimeUs();
        timer.record();
        // The expected step is 1000000000 / 30, which truncates to 33,333,333, and the 300 ms
        // slept while paused must add nothing to it.
        assertEquals(1000000000L / 30, timer.getPresentationTimeUs() - before);
        encoder.close();
    }
}
