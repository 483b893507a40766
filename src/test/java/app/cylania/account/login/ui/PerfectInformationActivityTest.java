/*
 * Drives PerfectInformationActivity under Robolectric against a local MockWebServer that answers
 * every request with status 200 and response true. setUp resets shared static state and marks both
 * nickname and password as unset. open then builds the screen with the extras it is expected to
 * receive. One test fills matching fields, taps Confirm, reads the request body off the server,
 * and pumps the main looper until the beginner guide starts. The other test checks that mismatched
 * passwords only raise a toast and send nothing.
 */
package app.cylania.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.guide.BeginnerGuidanceActivity;
import app.cylania.databinding.AccPerfectInformationLayoutBinding;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.StringUtils;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowToast;

/** Complete the profile (nickname + password) after login, then the beginner guide. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The static stack outlives each test, so it is cleared before any activity is built here.
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        FastDoubleClickUtils.INSTANCE.clearTime();   // a tap from an earlier test must not count as a double tap
        // Both flags start at 0, so the screen treats nickname and password as still to be given.
        AccountManager.getInstance().setNickNameSet(0);
        AccountManager.getInstance().setPassWordSet(0);
        // The dispatcher ignores the path, so every endpoint, nickNameAndPwdSet included, gets the
        // same success envelope with response true.
        server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":true}");
            }
        });
    }

    /** As ActivityManager.goPerfectInformationActivity opens it for a user with neither value set. */
    private static PerfectInformationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class)
                .putExtra("domestic", false).putExtra("isAutoLogin", false).putExtra("isShowBeginnerGuide", true);
        // setup() runs the activity through create, start and resume, so its views and binding are
        // ready when it returns.
        return Robolectric.buildActivity(PerfectInformationActivity.class, intent).setup().get();
    }

    /** A finger on "Confirm". */
    private static void confirm(PerfectInformationActivity screen) {
        Finger.tap(screen.getWindow().getDecorView(), screen.getString(R.string.realName_ok));
    }

    /**
     * Consumes recorded requests one by one, waiting up to two seconds for each, and returns the
     * first whose path contains pathPart. Requests before the match are dropped, and null means
     * the server went quiet for a full wait.
     */
    private RecordedRequest take(String pathPart) throws Exception {
        for (RecordedRequest r; (r = server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(pathPart)) return r;
        }
        return null;
    }

    @Test
    public void nicknameAndPasswordAreSetThenGuideOpens() throws Exception {
        PerfectInformationActivity screen = open();
        AccPerfectInformationLayoutBinding b = screen.getBinding();
        b.etNickName.setText("Ann");
        b.etPhonePassword.setText("abcdef1");
        b.etConfigPassword.setText("abcdef1");
        confirm(screen);
        // Whitespace is stripped so the contains checks below do not depend on how the JSON body
        // is laid out.
        String body = take("/edu_appserver/userprofile/nickNameAndPwdSet").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(body, body.contains("\"nickname\":\"Ann\""));
        assertTrue(body, body.contains("\"pwd\":\"" + StringUtils.md5("abcdef1") + "\""));
        // The test alternates 100 ms of looper time with 20 ms of real sleep, twenty times: about
        // 2 s of looper time and 0.4 s of wall time. This lets work finished on other threads post
        // its navigation and have it run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Only the first started activity is read, so the guide must be the first screen this one
        // starts.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeginnerGuidanceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_IS_FROM_LOGIN", false));
    }

    @Test
    public void mismatchedPasswordsAreNotSent() throws Exception {
        PerfectInformationActivity screen = open();
        AccPerfectInformationLayoutBinding b = screen.getBinding();
        b.etNickName.setText("Ann");
        b.etPhonePassword.setText("abcdef1");
        b.etConfigPassword.setText("abcdef2");
        confirm(screen);
        // The toast is read without idling the looper, so the mismatch check is expected to run
        // synchronously on the tap.
        Toast t = ShadowToast.getLatestToast();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.passwrod_fail_conflicting),
                ((TextView) t.getView()).getText().toString());
        // take returns null only after two seconds with no new request, so this check costs at
        // least that long.
        assertNull(take("nickNameAndPwdSet"));
    }
}
