package app.cylania.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import android.widget.EditText;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Native home tab: join by classroom number → device-check-grade → device detection. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @Test
    public void joinByNumberChecksDeviceGradeThenOpensDeviceDetection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String[] parts = request.getPath().split("\\?", 2);
                sent.put(parts[0], parts.length > 1 ? parts[1] : "");
                String body = parts[0].endsWith("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        MainFragment main = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) main = (MainFragment) f;
        ((EditText) main.getView().findViewById(R.id.editLessonId)).setText("123 456 789");
        Finger.tap(main.getView(), home.getString(R.string.vclass_steps_join));
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null
                        && DeviceDetectionActivity.class.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        assertTrue(sent.get("/edu_appserver/classroom/device-check-grade"),
                sent.get("/edu_appserver/classroom/device-check-grade").contains("classroomNum=123456789"));
        assertEquals("123456789", opened[0].getStringExtra("device_home_id"));
        assertEquals(3, opened[0].getIntExtra("device_join_mode", 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
