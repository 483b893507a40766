/*
 * Drives RegisterActivity in its email and phone modes through to the screens that follow
 * registration. The first two tests each start a local MockWebServer and check request bodies,
 * toasts and the next started activity. The third creates no server; it turns the code test switch
 * on and walks registration, user type, organisation and nickname. It then reads the stored user
 * from the backend returned by SdkHost.backend(). Shared helpers open the screen, type into views
 * by id, tap by visible text, pump the looper, and wait for a given screen to start.
 */
package app.cylania.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.login.ui.PerfectInformationActivity;
import app.cylania.account.login.ui.SelectCountryActivity;
import app.cylania.account.login.ui.plg.CheckUserTypeActivity;
import app.cylania.account.login.ui.plg.CreateOrganizationActivity;
import app.cylania.account.register.view.RegesterType;
import app.cylania.databinding.AccPerfectInformationLayoutBinding;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import backend.Accounts;
import backend.LocalBackend;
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

/** Register by email or phone, from Login's "register" (intent extras as LoginActivity.goRegister sends). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void bindServices() throws Exception {
        // The static stack outlives each test, so it is cleared before any screen is built.
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    /**
     * Paths holding RegisterV2 get a uid, an ntoken and hasNick false, and sendVerifyCode gets an
     * empty response. Anything else gets status 500 with msg busy, so calls the tests do not plan
     * for are answered as errors.
     */
    private static MockWebServer server() throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // contains matches mailRegisterV2 and any other path holding RegisterV2.
                if (r.getPath().contains("RegisterV2")) {
                    return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},"
                            + "\"response\":{\"uid\":\"5150\",\"ntoken\":\"nt-reg\",\"hasNick\":false}}");
                }
                if (r.getPath().contains("sendVerifyCode")) {
                    return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":\"\"}");
                }
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":500,\"msg\":\"busy\"}}");
            }
        });
    }

    /**
     * The register type chooses the form the screen opens on. The second test still opens on email
     * and switches to phone by tapping.
     */
    private static Activity open(RegesterType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("register_type", type).putExtra("register_account_or_phone", "");
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Each call gives about 2 s of looper time and 0.4 s of real sleep. The code wait and started
     * call it repeatedly.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Waits up to three seconds per request and drops non-matching ones, so a request read here
     * cannot be read again by a later call.
     */
    private static RecordedRequest take(MockWebServer server, String pathPart) throws Exception {
        for (RecordedRequest r; (r = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(pathPart)) return r;
        }
        return null;
    }

    /**
     * Returns null when no toast has been shown. Otherwise the latest toast's view is cast to
     * TextView to read its text.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** A finger on the control that shows this word. */
    private static void tap(Activity a, int word) {
        Finger.tap(a.getWindow().getDecorView(), a.getString(word));
    }

    /**
     * Sets the text directly on the view, with no key events or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void emailRegisterSendsCodeThenRegistersAndMovesOn() throws Exception {
        MockWebServer server = server();
        Activity a = open(RegesterType.REGESTER_EMAIL);
        type(a, R.id.etREamilNo, "new@example.org");
        // Both the email and phone containers show the get-code label, so this tap is scoped to
        // the email one.
        Finger.tap(a.findViewById(R.id.includeEmailContainer), a.getString(R.string.get_verify_code));
        assertTrue(take(server, "/edu_appserver/mail/sendVerifyCode").getBody().readUtf8().contains("new@example.org"));
        idle();
        type(a, R.id.petREmailPassWord, "abcdef1");
        type(a, R.id.retREmailVerifyCode, "9876");
        // Consent has to be given before register. Without it, the tap only raises the read tip,
        // as the phone test shows.
        tap(a, R.string.login_agree_read);
        tap(a, R.string.login_register);
        String body = take(server, "/edu_appserver/account/mailRegisterV2").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(body, body.contains("\"mail\":\"new@example.org\""));
        assertTrue(body, body.contains("\"mailCode\":\"9876\""));
        assertTrue(body, body.contains("\"pwd\":\"" + StringUtils.md5("abcdef1") + "\""));
        // After the register reply the app is expected to request getUserProfiles, which this
        // server answers with status 500. The test still expects the email to be saved and the
        // profile screen to open.
        idle();
        assertNotNull(take(server, "userprofile/getUserProfiles"));
        idle();
        assertEquals("new@example.org", NewSpUtils.getString("email"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The register reply carried hasNick false, and the profile screen is the expected next
        // step.
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneRegisterRejectsShortPasswordAndNeedsConsent() throws Exception {
        MockWebServer server = server();
        // Opening in email mode and tapping the phone label covers the mode switch itself.
        Activity a = open(RegesterType.REGESTER_EMAIL);
        tap(a, R.string.register_type_phone);   // switch to phone
        String code = ((TextView) a.findViewById(R.id.tvCountryOrRegion)).getText().toString();
        // The code's text is read first because taps find views by their text. The country list is
        // only checked as started, not built.
        Finger.tap(a.findViewById(R.id.includePhoneContainer), code);   // the country code opens the country list
        assertEquals(SelectCountryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        type(a, R.id.etPhoneNO, "13800000002");
        // abc12 has five characters; once consent is given, register must reject it with the
        // password rule toast.
        type(a, R.id.etPhonePassword, "abc12");
        type(a, R.id.retVerifyCode, "1111");
        // The first tap comes before consent, so only the read tip should show.
        tap(a, R.string.login_register);
        assertEquals(a.getString(R.string.login_regist_read_tip), toast());
        tap(a, R.string.login_agree_read);
        tap(a, R.string.login_register);
        assertEquals(a.getString(R.string.please_input_password_rule), toast());
        // Null means no request whose path holds RegisterV2 arrived before the server stayed quiet
        // for three seconds.
        assertNull(take(server, "RegisterV2"));
    }

    /**
     * A new teacher registers by phone with a password, creates an organisation, then gives only the nickname
     * (the password is set) and lands at Home; through the backend stand-in, which keeps the password.
     */
    @Test
    public void phoneRegisterThenOrganisationAndNicknameReachHome() throws Exception {
        // The backend is fetched up front so the stored user can be read after the flow ends.
        LocalBackend backend = SdkHost.backend();
        // Clears the double-tap clock so the first tap here is not dropped as a repeat of one from
        // a previous test.
        FastDoubleClickUtils.INSTANCE.clearTime();
        // The login screen's code test switch: the stand-in answers the code, and the app fills it in.
        NewSpUtils.saveData("code_environment", true);
        // The finally turns the code switch back off, so later tests do not inherit it.
        try {
            Activity a = open(RegesterType.REGESTER_PHONE);
            type(a, R.id.etPhoneNO, "2025550188");
            Finger.tap(a.findViewById(R.id.includePhoneContainer), a.getString(R.string.get_verify_code));
            TextView code = a.findViewById(R.id.retVerifyCode);
            // Waits up to 50 idle rounds, about 100 s of looper time and 20 s of real sleep, for
            // the field to fill. It stops as soon as the field is non-empty and goes on either
            // way.
            for (int i = 0; i < 50 && code.getText().length() == 0; i++) idle();
            type(a, R.id.etPhonePassword, "abcdef1");
            tap(a, R.string.login_agree_read);
            tap(a, R.string.login_register);

            // Each following screen is built from the intent the previous one started, because
            // Robolectric does not launch started activities by itself.
            CheckUserTypeActivity userType = Robolectric.buildActivity(CheckUserTypeActivity.class,
                    started(CheckUserTypeActivity.class)).setup().get();
            tap(userType, R.string.teacher);
            tap(userType, R.string.next_step);
            Activity org = Robolectric.buildActivity(CreateOrganizationActivity.class,
                    started(CreateOrganizationActivity.class)).setup().get();
            type(org, R.id.etOrganization, "Maple");
            tap(org, R.string.submit_bt);

            PerfectInformationActivity infoScreen = Robolectric.buildActivity(PerfectInformationActivity.class,
                    started(PerfectInformationActivity.class)).setup().get();
            AccPerfectInformationLayoutBinding info = infoScreen.getBinding();
            // GONE is asserted, not merely invisible, so the profile screen must drop the password
            // row once registration has set one.
            assertEquals(View.GONE, info.etPhonePassword.getVisibility());
            info.etNickName.setText("Ada");
            tap(infoScreen, R.string.realName_ok);
            // The returned intent is not needed; started throws if Home never starts, and that is
            // the check.
            started(HomeActivity.class);
            // The user is looked up by the id the app now holds as its own, so a mismatch with the
            // backend's account fails here.
            Accounts.User user = backend.accounts.user(NeuApiUtils.getInstance().getMySelfUId());
            assertEquals("Ada", user.nickname);
            // The stored pwd must still be StringUtils.md5 of the password typed at registration,
            // untouched by the nickname step.
            assertEquals(StringUtils.md5("abcdef1"), user.pwd);
        } finally {
            NewSpUtils.saveData("code_environment", false);
        }
    }

    /** The next screen the app starts, once it is this one (the main looper and real time run meanwhile). */
    private static Intent started(Class<?> screen) throws InterruptedException {
        // Up to 30 rounds, each about 2 s of looper time and 0.4 s of sleep. Each round drains
        // every started intent and returns the first one naming screen. Intents for other screens,
        // such as intermediate ones, are discarded once skipped.
        for (int i = 0; i < 30; i++) {
            idle();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
