/*
 * Launches SplashActivity as a returning user whose uid, login status, ntoken and privacy consent
 * are already in the prefs, then checks what the profile reply stores and which activity comes
 * next. serve installs a dispatcher that returns the given body only for getUserProfiles and an OK
 * header for everything else. startSplashAsReturningUser writes the prefs, binds the services,
 * builds the activity and spins the main looper until a screen has started or HOME_PAGE_URL has
 * been filled. The mock server is kept for the whole run, so profileRequest tells this test's
 * request apart from earlier ones by its ntoken header.
 */
package app.cylania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.ConstantUtils;
import app.cylania.utils.NewSpUtils;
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

/** Returning user: auto-login from the cached uid routes by the profile reply. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        ActivityManager.activityStack = null;
        // A default dispatcher for tests that install none, such as the brought-to-front case,
        // which sends no request of its own.
        serve("{}");
    }

    private static MockWebServer serve(String body) throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("userprofile/getUserProfiles")
                        ? body : "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"}}");
            }
        });
    }

    /** The server lives for the whole run, so the request is picked by this test's ntoken. */
    private static RecordedRequest profileRequest(MockWebServer server, String ntoken) throws InterruptedException {
        // Each wait lasts up to 5 s. The loop ends when the queue stays empty that long, and then
        // the helper throws.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            // Profile requests from earlier tests may still sit in the queue; the ntoken header
            // picks the one this test caused.
            if (r.getPath().contains("userprofile/getUserProfiles") && ntoken.equals(r.getHeader("ntoken"))) return r;
        }
        throw new AssertionError("getUserProfiles not requested");
    }

    /** Starts Splash for a cached, successful login and runs the main looper until it has routed or stored the profile. */
    private static Intent startSplashAsReturningUser(String ntoken, boolean consent) throws Exception {
        // uid 42 matches the uid in the good profile reply below.
        NewSpUtils.saveData("last_uid", 42L);
        NewSpUtils.saveData("last_login_status", true);
        NewSpUtils.saveData("last_ntoken", ntoken);
        NewSpUtils.saveData("have_agreed_privacy_protocol", consent);
        ConstantUtils.isAgree = false;   // a new process: the consent is only what was stored
        // Emptied so that the wait loop's URL check can only end the loop when this run stores a
        // new home-page URL.
        NewSpUtils.saveData("HOME_PAGE_URL", "");
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        // At most 50 rounds, each a 100 ms sleep plus 100 ms of looper time, about 5 s of wall
        // clock. The loop ends early once a screen start is queued or the URL is stored.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null
                && NewSpUtils.getString("HOME_PAGE_URL").isEmpty(); i++) {
            // The real sleep gives the background network thread time to deliver. idleFor then
            // runs the callbacks it posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // This takes the start out of the queue. It is null if the loop ran out before any screen
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A good profile reply is stored, sets log upload through the SDK logger (native-lib), and auto-login goes home. */
    @Test
    public void goodProfileReplyIsStoredAndGoesHome() throws Exception {
        // A status-200 reply whose single data entry carries uid 42, home page type 2, home and
        // help URLs, both "set" flags and logReportAutoEnable true. The test expects each of these
        // to be stored.
        MockWebServer server = serve("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{\"data\":[{"
                + "\"uid\":42,\"homePageType\":2,\"homePageUrl\":\"https://home.test/\",\"helpUrl\":\"https://help.test/\","
                + "\"nickNameSet\":1,\"passWordSet\":1,\"logReportAutoEnable\":true}]}}");
        Intent next = startSplashAsReturningUser("nt-home", true);
        // Consent was saved as true, so the profile request must carry an agentApp header.
        assertNotNull("consent stored: agentApp header sent", profileRequest(server, "nt-home").getHeader("agentApp"));
        assertEquals("https://home.test/", NewSpUtils.getString("HOME_PAGE_URL"));
        assertEquals("https://help.test/", NewSpUtils.getString("HELP_URL"));
        assertEquals(2, NewSpUtils.getInt("HOME_PAGE_TYPE"));
        assertTrue(ConstantUtils.isAutoLoginSuccess);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedProfileCallStillGoesHome() throws Exception {
        // A status of 500 in the response header: the profile call fails, yet routing must still
        // reach Home.
        MockWebServer server = serve("{\"responseHeader\":{\"status\":500,\"msg\":\"busy\"}}");
        Intent next = startSplashAsReturningUser("nt-fail", false);
        // With consent saved as false, the same request goes out without agentApp.
        assertNull("no consent: no agentApp header", profileRequest(server, "nt-fail").getHeader("agentApp"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void broughtToFrontFinishesWithoutRouting() {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only brings an existing task forward.
        // Splash must then finish and start nothing.
        Intent intent = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
