package app.cylania.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.account.AccountManager;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import android.widget.EditText;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Native home tab: join by classroom number → device-check-grade → device detection and back; the organisation sheet. */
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
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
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
        // Home waits under the loading, its spinner shown; the user leaves the device check by its back.
        assertTrue(main.getBaseLoadingDialog().loadingView.getWidth() > 0);
        controller.pause();
        ActivityController<DeviceDetectionActivity> check = Robolectric.buildActivity(DeviceDetectionActivity.class, opened[0]).setup();
        Finger.tap(check.get().findViewById(R.id.deviceBack));
        check.pause().stop().destroy();
        controller.resume();
        // Home takes a finger again: its Schedule tab opens.
        Finger.tap(home.getWindow().getDecorView(), home.getString(R.string.string_schedule));
        waitFor(() -> ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem() == 1);
    }

    /**
     * Home's organisation sheet on the backend stand-in, with nine organisations at the start's phone size: it marks the
     * space the user is in, the last organisation made, by its mark's colour; Personal, its last row, lies below the
     * window until a finger's drag scrolls it in, and a finger on it switches there.
     */
    @Test
    @Config(qualifiers = StartAppTest.PHONE)
    public void organisationSheetMarksTheCurrentSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend b = SdkHost.backend();
        ConstantUtils.isFirstGotoHomeAct = false;
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        JsonObject user = LiveClass.register(b);
        // Creating an organisation enters it: the user is in School 9.
        for (int i = 1; i <= 9; i++) {
            LiveClass.call(b, user, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"School " + i + "\",\"verifyDomestic\":true}");
        }
        AccountManager.Companion.getInstance().setNToken(user.get("ntoken").getAsString());
        AccountManager.Companion.getInstance().setUid(user.get("uid").getAsLong());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        View top = home.findViewById(R.id.schoolTopName);
        String personal = app.getString(R.string.switch_school_personal);
        waitFor(() -> "School 9".contentEquals(((TextView) top).getText()));
        // The organisation's name at Home's top opens the sheet.
        Finger.tap(top);
        Dialog sheet = LiveClass.dialog(personal);
        // Each organisation's letter reads on its picture, as every word of the sheet.
        assertEquals(List.of(), Contrast.unreadable(sheet.getWindow().getDecorView(), 3));
        // Personal, the last row, lies below the window; a finger's drag up the sheet brings it in.
        View row = Finger.find(sheet.getWindow().getDecorView(), personal);
        Rect shown = new Rect();
        assertFalse(row.getGlobalVisibleRect(shown));
        Finger.drag(sheet.getWindow().getDecorView(), 0.3f, 0.9f, 0.3f, 0.1f);
        assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        assertTrue(marked(sheet, "School 9"));
        assertFalse(marked(sheet, personal));
        Finger.tap(row);
        waitFor(() -> personal.contentEquals(((TextView) top).getText()));
        // Reopened, the sheet marks Personal.
        Finger.tap(top);
        Dialog again = LiveClass.dialog(d -> d != sheet && Finger.find(d.getWindow().getDecorView(), personal) != null);
        assertTrue(marked(again, personal));
        assertFalse(marked(again, "School 9"));
    }

    /** Whether the sheet's row of this name shows the selected mark: its first picture is blue (#3664EC). */
    private static boolean marked(Dialog sheet, String name) {
        ViewGroup row = (ViewGroup) Finger.find(sheet.getWindow().getDecorView(), name).getParent();
        Bitmap mark = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
        return mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2) == 0xFF3664EC;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
