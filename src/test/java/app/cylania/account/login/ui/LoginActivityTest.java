/*
 * Opens LoginActivity in the mode saved under pref login_type and accepts the terms dialog that
 * opens with it. It fills the phone or account field and the code or password field, then taps
 * through, checking the mock server's requests, toasts, stored values and the next screen.
 * server(loginStatus) answers both LoginV2 paths with uid 4711 and ntoken nt-1 when the status is
 * 200, or with that status as an error otherwise. It answers getUserProfiles with a profile for
 * uid 4711, sendVerifyCode with true, and anything else with a 500 header. idle advances the main
 * looper in short real-time steps so replies delivered from other threads are handled. take picks
 * requests by path fragment.
 */
package app.cylania.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.usercenter.ui.AccountAndSecurityActivity;
import app.cylania.databinding.AccActivityLoginBinding;
import app.cylania.home.HomeActivity;
import app.cylania.db.DBManager;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in. The mode is the one the app restores from pref "login_type". After the login the profile reply
 * sets log upload through the SDK's logger (native-lib) and routes the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void bindServices() throws Exception {
        ActivityManager.activityStack = null;
        FastDoubleClickUtils.INSTANCE.clearTime();   // the login button drops taps within 1 s of any earlier one
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    private static MockWebServer server(int loginStatus) throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // "LoginV2" matches both phonePwdLoginV2 and accountPwdLoginV2, which the tests
                // use.
                if (r.getPath().contains("LoginV2")) {
                    return new MockResponse().setBody(loginStatus == 200
                            ? "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{\"uid\":\"4711\",\"ntoken\":\"nt-1\"}}"
                            : "{\"responseHeader\":{\"status\":" + loginStatus + ",\"msg\":\"bad\"}}");
                }
                if (r.getPath().contains("userprofile/getUserProfiles")) {
                    return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{\"data\":[{"
                            + "\"uid\":4711,\"nickname\":\"Ann\",\"phone\":\"13800000000\",\"homePageType\":1,\"homePageUrl\":\"https://home.test/\",\"nickNameSet\":1,\"passWordSet\":1}]}}");
                }
                if (r.getPath().contains("sendVerifyCode")) {
                    return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":true}");
                }
                // Any other call fails with status 500, so the flow under test must not depend on
                // it.
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":500,\"msg\":\"busy\"}}");
            }
        });
    }

    /** The login screen, once the user has agreed to the service and privacy terms in the dialog it opens with. */
    private static AccActivityLoginBinding open(int loginType) {
        // The screen restores its mode from this pref when it is created.
        NewSpUtils.saveData("login_type", loginType);
        AccActivityLoginBinding b = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get().getBinding();
        // The latest dialog is the terms dialog shown when the screen opens; the user agrees to it
        // before anything else.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.agree));
        return b;
    }

    /** A finger on the login screen's control that shows this word. */
    private static void tap(AccActivityLoginBinding b, int word) {
        Finger.tap(b.getRoot(), RuntimeEnvironment.getApplication().getString(word));
    }

    /**
     * 20 rounds, each 100 ms of looper time and a 20 ms real sleep: 2 s of app time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static RecordedRequest take(MockWebServer server, String pathPart) throws Exception {
        // Requests whose path doesn't contain the fragment are dropped from the queue. null comes
        // back once 3 s pass with no request.
        for (RecordedRequest r; (r = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(pathPart)) return r;
        }
        return null;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The latest toast's view is read as a TextView. It is null when no toast was shown.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    @Test
    public void phonePasswordLoginRemembersPhoneAndMovesOn() throws Exception {
        MockWebServer server = server(200);
        AccActivityLoginBinding b = open(LoginActivity.LOGIN_PHONE_CODE);
        // In this mode the code field holds the password: "secret1" must go out as its md5 under
        // "pwd".
        b.etPhoneNO.setText("13800000000");
        b.etVerifyCode.setText("secret1");
        // Ticks the consent box; without it the login is refused, as the SMS test shows.
        tap(b, R.string.login_agree_read);
        tap(b, R.string.login);
        RecordedRequest login = take(server, "/edu_appserver/account/phonePwdLoginV2");
        assertNotNull(login);
        // All whitespace is stripped so the matches don't depend on how the JSON is formatted.
        String body = login.getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(body, body.contains("\"pwd\":\"" + StringUtils.md5("secret1") + "\""));
        assertTrue(body, body.contains("\"phone\":\"13800000000\""));
        idle();
        assertNotNull(take(server, "userprofile/getUserProfiles"));
        idle();
        assertEquals("nt-1", NewSpUtils.getString("last_ntoken"));
        // The remembered number's entry in the phone table keeps the typed password.
        assertEquals("secret1", DBManager.Companion.getInstance().phoneDao().queryPhoneInfoByPhone("13800000000").getPassword());
        assertEquals("https://home.test/", NewSpUtils.getString("HOME_PAGE_URL"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String loggingIn = RuntimeEnvironment.getApplication().getString(R.string.loginning);
        // Among the dialogs ever shown, none still showing may contain the "logging in" text.
        assertEquals("the login's loading dialog is closed", 0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> texts(d.getWindow().getDecorView()).contains(loggingIn)).count());
        // The next login screen shows the remembered accounts' arrow, which opens their list.
        b = open(LoginActivity.LOGIN_PHONE_CODE);
        // The arrow must be shown and carry an image, since a view without a drawable would be
        // invisible to the user.
        assertTrue(b.accountMoreList.isShown() && b.accountMoreList.getDrawable() != null);
        Finger.tap(b.accountMoreList);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The list must be showing at a non-zero size, or the user could not see it.
        assertTrue(list.isShowing() && list.getWidth() > 0 && list.getHeight() > 0);
        assertTrue(texts(list.getContentView()).contains("13800000000"));
    }

    /**
     * Gathers the text of every TextView under the view, depth first, with a parent before its
     * children.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    @Test
    public void wrongAccountPasswordShowsMessageAndStays() throws Exception {
        // Status 950 from the login is what makes the wrong-account-or-password toast appear.
        MockWebServer server = server(950);
        AccActivityLoginBinding b = open(LoginActivity.LOGIN_ACCOUNT);
        // Account mode takes an e-mail style name in the phone field.
        b.etPhoneNO.setText("ann@example.org");
        b.etVerifyCode.setText("nope");
        tap(b, R.string.login_agree_read);
        tap(b, R.string.login);
        idle();
        assertNotNull(take(server, "/edu_appserver/account/accountPwdLoginV2"));
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_account_or_password), toast());
        // On failure no screen starts; the user stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void smsModeSendsCodeAndLoginNeedsConsent() throws Exception {
        MockWebServer server = server(200);
        // SMS verification mode.
        AccActivityLoginBinding b = open(LoginActivity.LOGIN_VERIFY);
        b.etPhoneNO.setText("13800000001");
        // The code request must carry the number typed in.
        tap(b, R.string.get_verify_code);
        RecordedRequest sms = take(server, "edu_appserver/sms/sendVerifyCode");
        assertNotNull(sms);
        assertTrue(sms.getBody().readUtf8().contains("13800000001"));
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.verification_sent), toast());
        b.etVerifyCode.setText("1234");
        tap(b, R.string.login);   // consent not ticked
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_regist_read_tip), toast());
        // take waits 3 s; null means no login request went out.
        assertNull(take(server, "LoginV2"));
    }

    @Test
    public void forgotPasswordOpensResetFlow() throws Exception {
        server(200);
        tap(open(LoginActivity.LOGIN_PHONE_CODE), R.string.login_forgot_password);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountAndSecurityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("reset_type", -1)); // AccAuthenticationFragment.Type.FORGET_PWD
        // The identity-check form lies over Account & security's rows: it takes a finger where More lies, which opens nothing.
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, next).setup().get();
        // Finger.tap fails with an AssertionError naming the view that covers the target. Here
        // that is the fragment container holding the identity-check form.
        AssertionError covered = assertThrows(AssertionError.class, () -> Finger.tap(security.getBinding().llMore));
        assertTrue(covered.getMessage(), covered.getMessage().contains("flFragmentContanier"));
        // The covered row started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Back on the login screen from another one (the country list), the ticked consent stays and the terms don't open again. */
    @Test
    public void consentStaysWhenTheScreenComesBack() throws Exception {
        server(200);
        NewSpUtils.saveData("login_type", LoginActivity.LOGIN_PHONE_CODE);
        // The controller is kept so the same screen can be driven through its lifecycle below.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        AccActivityLoginBinding b = screen.get().getBinding();
        Dialog terms = ShadowDialog.getLatestDialog();
        Finger.tap(terms.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.agree));
        tap(b, R.string.login_agree_read);
        assertTrue(b.tvHint1.isChecked());
        // Pause, stop, restart and resume, the sequence a screen goes through when the user
        // returns to it from another.
        screen.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.tvHint1.isChecked());
        // The terms dialog was closed by agreeing and is not shown again on return.
        assertFalse(terms.isShowing());
    }
}
