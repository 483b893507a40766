/*
 * Tests two parts of the SDK's debug logging. The first adds a LogRecorder to LoggerBase and
 * triggers the same native warning twice, once with the native-log switch off and once with it on.
 * It expects exactly one entry, tagged ExternalAudioTrack. The second sets the interrupt flag on
 * SignleHandlerThread's worker while it handles an item, and checks that an item added during that
 * time is still handled after the first.
 */
package ai.velmerel.sdk.debug;

import static org.junit.Assert.assertEquals;

import ai.velmerel.kit.audio.ExternalAudioTrack;
import ai.velmerel.sdk.debug.interceptor.LogRecorder;
import ai.velmerel.sdk.utils.Utilities;
import android.media.AudioFormat;
import app.cylania.log.LogUploader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's native-log switch (LogUploader -> TrackerConfig -> LogNative): native-lib logs into LogNative only while it is on. */
@RunWith(RobolectricTestRunner.class)
public class LogNativeTest {

    /** A format no resampler takes: native-lib logs a warning. */
    private static void unsupportedFormat() {
        new ExternalAudioTrack(48000).setAudioFormat(new AudioFormat.Builder().setSampleRate(44100)
                .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_AC3).build());
    }

    @Test
    public void nativeLogReachesLoggerOnlyWhenSwitchedOn() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        LogRecorder recorder = b -> {
            // Only the warning from unsupportedFormat counts, so other log lines written during
            // the run leave the list unchanged.
            if (b.getMessage().startsWith("no resampler")) logged.add(b.getTag());
        };
        LoggerBase.Companion.getInstance().addRecorder(recorder);
        try {
            LogUploader.Companion.setNativeLogSwitch(false);
            unsupportedFormat();
            LogUploader.Companion.setNativeLogSwitch(true);
            unsupportedFormat();
            LogUploader.Companion.setNativeLogSwitch(false);
            // The entry can reach the recorder some time after the call, so the test polls for up
            // to 50 × 20 ms = 1 s. It then waits 100 ms more, during which a second, unwanted
            // entry would still show up.
            for (int i = 0; i < 50 && logged.isEmpty(); i++) Thread.sleep(20);
            Thread.sleep(100);
            assertEquals(List.of("ExternalAudioTrack"), logged);
        } finally {
            LoggerBase.Companion.getInstance().removeRecorder(recorder);
        }
    }

    @Test
    public void addWhileTheWorkerIsInterruptedQueuesTheEntity() throws Exception {
        if (!Utilities.hasInit()) Utilities.initAppContext(RuntimeEnvironment.getApplication());
        List<String> done = new CopyOnWriteArrayList<>();
        CountDownLatch interrupted = new CountDownLatch(1), added = new CountDownLatch(1);
        SignleHandlerThread<String> worker = new SignleHandlerThread<String>("interrupted-worker", s -> {
            if (s.equals("first")) {
                // Sets the worker's interrupt flag from inside its own handler, then spins until
                // the test has added "second", so that add runs while the flag is set.
                Thread.currentThread().interrupt();
                interrupted.countDown();
                while (added.getCount() > 0) Thread.yield();
            }
            done.add(s);
            return Unit.INSTANCE;
        });
        worker.start();
        worker.add("first");
        interrupted.await();
        try {
            worker.add("second");
        } finally {
            // Counted down in finally so the worker's spin ends even if add throws.
            added.countDown();
        }
        for (int i = 0; i < 50 && done.size() < 2; i++) Thread.sleep(20);
        worker.quit();
        // Both items are handled, in the order added, despite the interrupt.
        assertEquals(List.of("first", "second"), done);
    }
}
