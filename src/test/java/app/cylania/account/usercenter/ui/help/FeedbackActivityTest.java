/*
 * Starts the feedback screen against a local server that gives a body only to the support set-up
 * call, and null to every other path, all inside the same status-200 envelope. It waits for the
 * set-up request and then for the help fragment, checks that the fragment shows the common-problem
 * and feedback tabs in that order, and switches to the feedback tab.
 */
package app.cylania.account.usercenter.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import com.google.android.material.tabs.TabLayout;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback / user help: the support set-up from the server builds the help tabs, and the feedback tab opens the form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void supportSetupShowsCommonProblemAndFeedbackTabs() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The set-up reply turns isShowAqs on and leaves its field lists, URL and contact
                // type empty or zero.
                String body = request.getPath().contains("userReport/initSupport")
                        ? "{\"isShowAqs\":true,\"requriedFields\":[],\"showFields\":[],\"commonAqsUrl\":\"\",\"contactUsType\":0}"
                        : "null";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecordedRequest support;
        // Drains recorded requests until the set-up call appears; takeRequest returns null after
        // five seconds with no request, which ends the loop and fails the assert below.
        while ((support = server.takeRequest(5, TimeUnit.SECONDS)) != null
                && !support.getPath().startsWith("/edu_appserver/userReport/initSupport")) { }
        assertTrue(support != null);
        UserHelpMainFragment main = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), running main-looper work each
        // round, until the help fragment is found under its class-name tag.
        for (int i = 0; i < 100 && main == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            main = (UserHelpMainFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(UserHelpMainFragment.class.getName());
        }
        // Runs any main-thread work still pending once the fragment is found, before its tabs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.acc_help_tab_common_problem), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.acc_help_tab_feedback), tabs.getTabAt(1).getText().toString());
        // The user opens the feedback form from its tab.
        Finger.tap(tabs, activity.getString(R.string.acc_help_tab_feedback));
        // Position 1 is the feedback tab, as the text asserts above show.
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
