/*
 * Tests AboutUsActivity with a local MockWebServer that returns the NEWER JSON, a config holding
 * an Android upgrade entry, for every request. The first test taps the app icon five times and
 * expects DebugActivity. It then taps the privacy row and expects PrivacyOrServiceActivity with
 * web_type 1. The second test waits for the update check sent on start and for the red update mark
 * to show. It then taps the version row and waits for a second check and an UpdateDialogFragment
 * carrying target_v. takeUpdateCheck and waitFor poll with time limits rather than blocking.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.UpdateDialogFragment;
import app.cylania.account.login.ui.PrivacyOrServiceActivity;
import app.cylania.test.DebugActivity;
import androidx.fragment.app.Fragment;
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

/** About us: hidden debug entry, terms/privacy pages, version check and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * The update dialog is expected to carry target_v, 9.9.9, as its update_version argument.
     */
    private static final String NEWER =
            "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{\"upgrade_android\":"
                    + "{\"target_version\":\"2000000000\",\"min_version\":\"1\",\"target_v\":\"9.9.9\","
                    + "\"url\":\"http://127.0.0.1/app.apk\",\"en\":\"New\",\"zh-Hans\":\"New\"}}}";

    @Before
    public void bindServices() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void iconTappedFiveTimesOpensDebugAndRowsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned server is unused here; installing the dispatcher is enough for any request
        // the screen sends on start to get a reply.
        LocalServer.use(answer(NEWER));
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.iv_app_icon), 5);   // five quick taps on the app's picture
        assertEquals(DebugActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(activity.getBinding().getRoot(), app.getString(R.string.privacy_policy));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyOrServiceActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row must pass web_type 1; -1 as the default makes a missing extra fail the
        // check.
        assertEquals(1, privacy.getIntExtra("web_type", -1));
    }

    @Test
    public void versionRowAsksServerAndOffersNewerApk() throws Exception {
        MockWebServer server = LocalServer.use(answer(NEWER));
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The screen sends one config request on start, before any tap.
        assertNotNull(takeUpdateCheck(server));
        waitFor(() -> activity.findViewById(R.id.update_red).getVisibility() == View.VISIBLE);
        Finger.tap(activity.getBinding().getRoot(), activity.getString(R.string.class_software_version));
        // The version row tap must send a fresh request, not only reuse the reply from start.
        assertNotNull(takeUpdateCheck(server));
        waitFor(() -> findUpdateDialog(activity) != null);
        assertEquals("9.9.9", findUpdateDialog(activity).getArguments().getString("update_version"));
    }

    private static RecordedRequest takeUpdateCheck(MockWebServer server) throws InterruptedException {
        RecordedRequest request;
        // Requests to other paths are skipped. If five seconds pass with no request, null is
        // returned.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null
                && !request.getPath().contains("system/app/conf/getConfAfterLogin")) { }
        return request;
    }

    /**
     * Scans only the fragments currently added, and returns null until the dialog has been added.
     */
    private static Fragment findUpdateDialog(AboutUsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDialogFragment) return f;
        }
        return null;
    }

    static Dispatcher answer(String body) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        };
    }

    /**
     * Up to 100 rounds of a 50 ms sleep followed by running the main looper's due tasks, about 5 s
     * in all. The final assert fails the test if the condition never held.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
