/*
 * Drives CheckUserTypeActivity, and for a teacher also CreateOrganizationActivity, against a local
 * MockWebServer. The server answers abroadAddSchool with the string s1 and every other path with
 * true. pick builds the type screen with the extras the login flow passes, checks that next starts
 * disabled and readable, then taps a type and next. The student test checks the processAfterLogin
 * body and expects Home. The teacher test follows into organisation creation, checks the name
 * sent, and expects the profile screen, because the nickname flag is 0.
 */
package app.cylania.account.login.ui.plg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.cylania.BoundServices;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.login.ui.PerfectInformationActivity;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import java.time.Duration;
import java.util.List;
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

/** Choose the user type after login; a teacher creates an organisation. */
@RunWith(RobolectricTestRunner.class)
public class CheckUserTypeActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The static stack outlives each test, so it is cleared before any activity is built.
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        // Only a path holding abroadAddSchool gets a string response, s1; every other request
        // simply succeeds with true.
        server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(
                        "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + (r.getPath().contains("abroadAddSchool") ? "\"s1\"}" : "true}"));
            }
        });
    }

    /**
     * Twenty rounds, each of 100 ms looper time then a 20 ms real sleep, so callbacks posted from
     * other threads reach the main looper and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Drops requests until one path contains pathPart, waiting up to three seconds for each. It
     * returns null once the server stays quiet that long.
     */
    private RecordedRequest take(String pathPart) throws Exception {
        for (RecordedRequest r; (r = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(pathPart)) return r;
        }
        return null;
    }

    /** As LoginActivity.setPortrait opens it (ActivityManager.goCheckUserTypeActivity), then a tap on a row's word and on next. */
    private static CheckUserTypeActivity pick(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckUserTypeActivity.class)
                .putExtra("phone", "13800000004").putExtra("isDomestic", false).putExtra("isAutoLogin", false);
        // Robolectric does not launch started activities on its own, so each screen is built here
        // from its intent.
        CheckUserTypeActivity activity = Robolectric.buildActivity(CheckUserTypeActivity.class, intent).setup().get();
        // Next must stay disabled until a type has been chosen.
        assertFalse(activity.nextButton.isEnabled());
        // Next's word reads while it waits for a choice, and once a choice enables it.
        assertEquals(List.of(), Contrast.unreadable(activity.nextButton, 3));
        // The row is found by its visible text, so the tap lands on whatever view shows the string
        // for type.
        Finger.tap(activity.getWindow().getDecorView(), activity.getString(type));
        // The readability check runs again after the choice, because an enabled button can be
        // drawn differently from a disabled one.
        assertEquals(List.of(), Contrast.unreadable(activity.nextButton, 3));
        Finger.tap(activity.getWindow().getDecorView(), activity.getString(R.string.next_step));
        return activity;
    }

    @Test
    public void studentConfirmsTypeAndGoesHome() throws Exception {
        // With both flags at 1 nothing is left to complete, and the test expects the flow to end
        // at Home.
        AccountManager.getInstance().setNickNameSet(1);
        AccountManager.getInstance().setPassWordSet(1);
        pick(R.string.student);
        String body = take("/edu_appserver/userprofile/processAfterLogin").getBody().readUtf8().replaceAll("\\s", "");
        // This is an exact match: choosing student must send processAfterLogin 0 and no other
        // field.
        assertEquals("{\"processAfterLogin\":0}", body);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teacherCreatesOrganisationThenCompletesProfile() throws Exception {
        // Only the nickname flag is set here. The test expects that flag being 0 to lead from the
        // organisation screen on to PerfectInformationActivity.
        AccountManager.getInstance().setNickNameSet(0);
        pick(R.string.teacher);
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateOrganizationActivity.class.getName(), create.getComponent().getClassName());
        // The flag must travel with the intent, since the organisation screen is built from this
        // exact intent below.
        assertTrue(create.getBooleanExtra(CreateOrganizationActivity.LOGIN_NEXT_TAG, false));
        CreateOrganizationActivity org = Robolectric.buildActivity(CreateOrganizationActivity.class, create).setup().get();
        // Submit waits for a name; its word reads meanwhile.
        assertEquals(List.of(), Contrast.unreadable(org.findViewById(R.id.btnSubmit), 3));
        ((EditText) org.findViewById(R.id.etOrganization)).setText("  Maple School ");
        Finger.tap(org.getWindow().getDecorView(), org.getString(R.string.submit_bt));
        String body = take("/edu_appserver/school/abroadAddSchool").getBody().readUtf8().replaceAll("\\s", "");
        // The whole body's whitespace is stripped first, so the typed name is compared as
        // MapleSchool.
        assertTrue(body, body.contains("\"name\":\"MapleSchool\""));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());
        // The organisation screen is expected to finish itself once it hands off to the profile
        // screen.
        assertTrue(org.isFinishing());
    }
}
