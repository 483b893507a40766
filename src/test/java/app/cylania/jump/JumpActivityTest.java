/*
 * Opens JumpActivity with view intents built from deep-link URIs and checks where each one leads.
 * setUp clears the static activity stack, binds services and installs a mock server that answers
 * 200 to everything except the profile request. serve lets a test change the login reply. open
 * builds and sets up the activity. runUntil, request and next wait while advancing the main
 * looper, since replies and activity starts are handled there. shownTexts collects the text of the
 * latest dialog that is showing. One test also creates a teacher, a student and a classroom on the
 * SdkHost backend so that its link refers to a real class and member.
 */
package app.cylania.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.NeuApiTest;
import ai.velmerel.sdk.api.SdkHost;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.SplashActivity;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.ActivityManager;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** A third-party deep link logs in with its query and goes on to the device check of its class. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {
    /**
     * The header object is left open; callers append a closing brace or a response field and a
     * brace.
     */
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The activity stack is static, so nulling it keeps activities from earlier tests out of
        // this one.
        ActivityManager.activityStack = null;
        app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        // The default server gives every login a bare 200 header with no response body.
        serve(OK + "}");
    }

    /** A third-party class marks the process (JumpHelper) until the process ends; the next test is a fresh start. */
    @After
    public void tearDown() {
        JumpHelper.instance = null;
    }

    private static MockWebServer serve(String loginReply) throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Only the login path uses the caller's reply; a test passing a 709 status changes
                // this path alone.
                if (path.contains("account/accountLoginV2")) return new MockResponse().setBody(loginReply);
                // A refused profile ends the walk here: its success goes on to the X5 core, which calls Tencent's hosts.
                if (path.contains("userprofile/getUserProfiles")) return new MockResponse().setBody("{\"responseHeader\":{\"status\":500}}");
                return new MockResponse().setBody(OK + "}");
            }
        });
    }

    private void open(String uri) {
        // setClass makes the intent explicit, so JumpActivity receives it directly, with the query
        // in its data URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, JumpActivity.class);
        // setup() runs create, start and resume, so the activity handles the link before this
        // returns.
        Robolectric.buildActivity(JumpActivity.class, intent).setup();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // This runs up to 50 rounds of 100 ms sleep and 100 ms of looper clock, about five
        // seconds. It returns silently on timeout, so callers assert afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper while waiting, as replies are handled there. */
    private static RecordedRequest request(MockWebServer server, String path, String mark) throws InterruptedException {
        // Each try waits up to 100 ms for a request. Requests that do not match are taken off the
        // queue and lost. The mark may appear in the path or the body, and the body is cloned so
        // the returned request can still be read.
        for (int i = 0; i < 50; i++) {
            RecordedRequest r = server.takeRequest(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (r != null && r.getPath().contains(path) && (r.getPath() + r.getBody().clone().readUtf8()).contains(mark)) return r;
        }
        throw new AssertionError(path + " not requested");
    }

    @Test
    public void reservationLinkStoresIdAndGoesToSplash() {
        // The link carries a classroom number and a type code. The number must end up in
        // ConstantUtils.reserved_id, and Splash must be started next.
        open("cylania://jump?classroomNum=R-77&nkcTypeCode=1003");
        assertEquals("R-77", ConstantUtils.reserved_id);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The link of a class that exists, with the login token of a member: the link's login, the SDK's,
     * the device grade's notice ("Got it"), then the device check of that class, whose Join opens the class.
     */
    @Test
    public void classLinkReachesTheDeviceCheckAndJoinsItsClass() throws Exception {
        LocalBackend b = SdkHost.backend();
        JsonObject teacher = LiveClass.register(b), student = LiveClass.register(b);
        // The teacher gets a school before creating the classroom; the create reply carries the
        // classroomNum that goes into the link.
        LiveClass.call(b, teacher, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"School\",\"verifyDomestic\":true}");
        String num = LiveClass.call(b, teacher, "/edu_appserver/classroom/create", "{\"mic\":1,\"camera\":1}")
                .getAsJsonObject("response").get("classroomNum").getAsString();
        // Camera and audio permissions are granted up front, so the device check does not stop at
        // permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The phone decodes HEVC, which the class needs.
        ShadowMediaCodecList.addCodec(NeuApiTest.hevc(false));
        // The decoder is only listed, with a no-op callback, so the HEVC check finds it; nothing
        // is decoded.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> {}));
        // The student's ntoken travels as the link's token, so the link logs in as a member of the
        // class.
        open("cylania://jump?classroomNum=" + num + "&name=Maths&token=" + student.get("ntoken").getAsString());
        String gotIt = app.getString(R.string.base_device_info_got_it);
        LiveClass.click(LiveClass.dialog(gotIt).getWindow().getDecorView(), gotIt);
        // next pops started activities until one of this class appears, discarding earlier ones
        // such as intermediate screens.
        Intent check = next(DeviceDetectionActivity.class);
        // The device check receives the classroom number in the device_home_id extra.
        assertEquals(num, check.getStringExtra("device_home_id"));
        assertTrue(JumpHelper.getInstance().getIsThirdClassRoom());

        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera 0 is added only when no camera exists, so the device check has one to open
        // without adding a duplicate.
        if (cameras.getCameraIdList().length == 0) shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Activity device = Robolectric.buildActivity(DeviceDetectionActivity.class, check).setup().get();
        Finger.tap(device.getWindow().getDecorView(), app.getString(R.string.vclass_steps_join));
        next(VideoAroundClassActivity.class);
        // Joining stores the link's classroom number in ClassConfigManager.
        assertEquals(num, String.valueOf(ClassConfigManager.Companion.getClassroomNum()));
        // Logs the SDK account out locally, so the next test does not start with this member
        // logged in.
        NeuApi.account().logoutLocal();
    }

    /** The next activity the app starts, once it is of this class. */
    private Intent next(Class<?> cls) {
        // A one-slot array lets the lambda hand the matching intent back out.
        Intent[] next = new Intent[1];
        LiveClass.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        // If the wait ends without a match, this fails and names the missing activity.
        assertNotNull(cls.getSimpleName() + " started", next[0]);
        return next[0];
    }

    @Test
    public void loginRefusedWith709ShowsItsDialog() throws Exception {
        // serve is called again with a login reply that has status 709 and no response body.
        serve("{\"responseHeader\":{\"status\":709,\"msg\":\"no\"}}");
        open("cylania://jump?classroomNum=CR-709&token=x");
        String tip = app.getString(R.string.third_classroom_error_709);
        runUntil(() -> shownTexts().contains(tip));
        // The assert repeats the check with the collected texts as its message, so a failure shows
        // what the dialog held.
        assertTrue(shownTexts().toString(), shownTexts().contains(tip));
    }

    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        // Only the latest dialog is read, and only while it is showing; otherwise the list stays
        // empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> out) {
        // The walk is depth-first and records every TextView, buttons included, since Button
        // extends TextView; String.valueOf turns null text into the string null.
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
