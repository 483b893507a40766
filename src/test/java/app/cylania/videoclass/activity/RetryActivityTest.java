package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.videoclass.LiveClassTestSupport;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reconnect: the retry screen rejoins in mode 6 keeping mic and camera, and a 901 ends the retries. */
@RunWith(RobolectricTestRunner.class)
public class RetryActivityTest {
    @Test
    public void rejoinKeepsMicAndCameraAndStopsOnClassGone() throws Exception {
        LiveClassTestSupport.backend("{}");
        MockWebServer server = classGoneServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetryActivity.class)
                .putExtra("c_trial_num", 135790)
                .putExtra("retry_join_class_mic", true)
                .putExtra("retry_join_class_camera", false);
        Robolectric.buildActivity(RetryActivity.class, intent).setup();
        // The rejoin waits for the screen's 2 s retry timer, which fires on the main thread.
        RecordedRequest r = null;
        for (int i = 0; i < 100 && r == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            r = server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull("no rejoin was sent", r);
        HttpUrl url = r.getRequestUrl();
        assertEquals("/edu_appserver/classroom/joinByNum", url.encodedPath());
        assertEquals("135790", url.queryParameter("classroomNum"));
        assertEquals("6", url.queryParameter("joinMode"));
        assertEquals("1", url.queryParameter("mic"));
        assertEquals("0", url.queryParameter("camera"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** The user leaves the retry screen before its 2 s automatic retry: no rejoin goes out once the screen is gone. */
    @Test
    public void leavingBeforeTheTimedRetrySendsNoRejoin() throws Exception {
        LiveClassTestSupport.backend("{}");
        MockWebServer server = classGoneServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetryActivity.class).putExtra("c_trial_num", 135790);
        ActivityController<RetryActivity> screen = Robolectric.buildActivity(RetryActivity.class, intent).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        RecordedRequest rejoin = rejoin(server, 60);
        assertNull("a rejoin was sent after the screen was left", rejoin);
    }

    /** On the failed-connection screen the user taps Leave class, then Cancel in its question: the screen stays. */
    @Test
    public void cancelInTheLeaveQuestionKeepsTheScreen() throws Exception {
        LiveClassTestSupport.backend("{}");
        RetryActivity screen = Robolectric.buildActivity(RetryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RetryActivity.class)).setup().get();
        Finger.tap(screen.getWindow().getDecorView(), screen.getString(R.string.leave_room));
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cancel));
        assertFalse("Cancel left the class", screen.isFinishing());
    }

    /** The retry screen, already on top, is opened again for another class: its rejoin goes to the new class. */
    @Test
    public void reopenedScreenRejoinsTheNewClass() throws Exception {
        LiveClassTestSupport.backend("{}");
        MockWebServer server = classGoneServer();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), RetryActivity.class).putExtra("c_trial_num", 135790);
        Robolectric.buildActivity(RetryActivity.class, first).setup().newIntent(new Intent(first).putExtra("c_trial_num", 246801));
        RecordedRequest rejoin = rejoin(server, 100);
        assertNotNull("no rejoin was sent", rejoin);
        assertEquals("246801", rejoin.getRequestUrl().queryParameter("classroomNum"));
    }

    /** The first rejoin (joinByNum) the server gets within this many 50 ms turns of the main looper, or null. */
    private static RecordedRequest rejoin(MockWebServer server, int turns) throws InterruptedException {
        for (int i = 0; i < turns; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (r != null && "/edu_appserver/classroom/joinByNum".equals(r.getRequestUrl().encodedPath())) return r;
        }
        return null;
    }

    /** A backend that answers every request with 901, the class being gone. */
    private static MockWebServer classGoneServer() throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":901,\"msg\":\"\"}}");
            }
        });
    }
}
