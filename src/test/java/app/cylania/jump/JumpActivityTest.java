package app.cylania.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.SplashActivity;
import app.cylania.utils.ActivityManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4: a third-party deep link logs in with its query. The walk stops at the profile request:
 * past it the job starts the X5 core (Tencent hosts), a camera and DeviceDetectionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        ActivityManager.activityStack = null;
        app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        serve(OK + "}");
    }

    private static MockWebServer serve(String loginReply) throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("account/accountLoginV2")) return new MockResponse().setBody(loginReply);
                // A refused profile ends the walk here: its success goes on to the X5 core, which calls Tencent's hosts.
                if (path.contains("userprofile/getUserProfiles")) return new MockResponse().setBody("{\"responseHeader\":{\"status\":500}}");
                return new MockResponse().setBody(OK + "}");
            }
        });
    }

    private void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, JumpActivity.class);
        Robolectric.buildActivity(JumpActivity.class, intent).setup();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper while waiting, as replies are handled there. */
    private static RecordedRequest request(MockWebServer server, String path, String mark) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            RecordedRequest r = server.takeRequest(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (r != null && r.getPath().contains(path) && (r.getPath() + r.getBody().clone().readUtf8()).contains(mark)) return r;
        }
        throw new AssertionError(path + " not requested");
    }

    @Test
    public void reservationLinkStoresIdAndGoesToSplash() {
        open("cylania://jump?classroomNum=R-77&nkcTypeCode=1003");
        assertEquals("R-77", ConstantUtils.reserved_id);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classLinkLogsInWithItsQueryThenAsksForTheProfile() throws Exception {
        MockWebServer server = serve(OK + ",\"response\":{\"uid\":\"7001\",\"ntoken\":\"nt-jump\"}}");
        open("cylania://jump?classroomNum=CR-12345&name=Maths&token=abc");
        RecordedRequest login = request(server, "account/accountLoginV2", "CR-12345");
        assertTrue(login.getBody().readUtf8().contains("classroomNum=CR-12345&name=Maths&token=abc"));
        RecordedRequest profile = request(server, "userprofile/getUserProfiles", "uids=7001");
        assertEquals("nt-jump", profile.getHeader("ntoken"));
    }

    @Test
    public void loginRefusedWith709ShowsItsDialog() throws Exception {
        serve("{\"responseHeader\":{\"status\":709,\"msg\":\"no\"}}");
        open("cylania://jump?classroomNum=CR-709&token=x");
        String tip = app.getString(R.string.third_classroom_error_709);
        runUntil(() -> shownTexts().contains(tip));
        assertTrue(shownTexts().toString(), shownTexts().contains(tip));
    }

    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
