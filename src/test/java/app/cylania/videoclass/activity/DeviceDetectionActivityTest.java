package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.R;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device check before a class: with the mic on, its level meter follows a recording (AudioRecorder, native-lib) until the user leaves by the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetectionActivityTest {

    private static boolean recorderRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AudioRecorder") && t.isAlive());
    }

    @Test
    public void micLevelRunsWhileOpenAndStopsOnClose() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetectionActivity.class)
                .putExtra("device_home_id", "135790");
        ActivityController<DeviceDetectionActivity> controller =
                Robolectric.buildActivity(DeviceDetectionActivity.class, intent).setup();
        File level = controller.get().getTestMicTmpFile();
        // 20 ms frames of 960 samples; the meter gets one level every fifth frame
        for (int i = 0; i < 50 && level.length() < 10 * 1920; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("recorded " + level.length() + " bytes", level.length() >= 10 * 1920);
        assertEquals(0, level.length() % 1920);
        assertTrue(recorderRunning());
        // The user leaves by the title bar's back arrow.
        Finger.tap(controller.get().findViewById(R.id.iv_back));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        for (int i = 0; i < 20 && recorderRunning(); i++) Thread.sleep(20);
        assertFalse(recorderRunning());
    }
}
