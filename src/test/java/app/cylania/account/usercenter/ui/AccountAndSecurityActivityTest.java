/*
 * Drives the account-and-security screens through two flows. The first runs against the
 * MockWebServer from server(). It taps through the phone check, reads each request with take(),
 * and follows the authKey from the validatePhone reply into the ChangePasswordActivity intent and
 * then into the resetPwd body. The second registers a phone on the LocalBackend from
 * SdkHost.backend(), logs in on LoginActivity, changes the email from the Email row, and checks
 * both the backend's record and the final screen. Started activities are read one at a time from
 * the application's queue, so the order of those reads matters.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import ai.velmerel.sdk.api.SdkHost;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.CylaNiaApp;
import app.cylania.account.AccountManager;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.account.login.ui.SelectCountryActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.LiveClass;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, as Login opens it (reset_type FORGET_PWD): validate the phone, then reset.
 * Changing the email from the Email row (on the backend stand-in) ends on the email's success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityActivityTest {

    @Before
    public void bindServices() throws Exception {
        // The static activity stack is cleared before each test, so entries left by an earlier
        // test do not carry into this one.
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    /**
     * Twenty rounds of 100 ms move the main looper's clock 2 s in all. The 20 ms real sleeps give
     * work on other threads time to post its results back.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Requests are taken in arrival order, and any whose path lacks pathPart is dropped for good.
     * The loop returns null once one 3-second wait brings nothing, and callers then fail on
     * getBody.
     */
    private static RecordedRequest take(MockWebServer server, String pathPart) throws Exception {
        for (RecordedRequest r; (r = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(pathPart)) return r;
        }
        return null;
    }

    /** The server: the phone check gives authKey key-77, any other call true. */
    private static MockWebServer server() throws Exception {
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Every reply carries a 200 responseHeader; only the response part differs between
                // paths.
                String ok = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";
                // This reply's key is the one the test later expects in the reset intent and in
                // the resetPwd body.
                if (r.getPath().contains("validatePhone")) return new MockResponse().setBody(ok + "{\"authKey\":\"key-77\"}}");
                return new MockResponse().setBody(ok + "true}");
            }
        });
    }

    @Test
    public void forgotPasswordValidatesPhoneThenResetsWithAuthKey() throws Exception {
        MockWebServer server = server();
        // The extra is the enum's ordinal, so the int sent depends on the order of Type's
        // constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAndSecurityActivity.class)
                .putExtra("reset_type", AccAuthenticationFragment.Type.FORGET_PWD.ordinal());
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, intent).setup().get();
        idle();
        // Lookups go through the fragment container so they reach the fragment's views.
        View auth = security.findViewById(R.id.flFragmentContanier);
        // The phone's country code shows beside it and opens the country list.
        String code = ((TextView) auth.findViewById(R.id.tvCountryOrRegion)).getText().toString();
        Finger.tap(auth, code);
        // Reading this start takes it off the queue, so the read after the phone check sees the
        // next screen instead.
        assertEquals(SelectCountryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ((TextView) auth.findViewById(R.id.etInputCellPhone)).setText("13800000003");
        Finger.tap(auth, security.getString(R.string.get_verify_code));
        // The typed phone must appear in the sendVerifyCode body. This take also consumes that
        // request.
        assertTrue(take(server, "edu_appserver/sms/sendVerifyCode").getBody().readUtf8().contains("13800000003"));
        // Moving the main clock 2 s here spaces the next-step tap from the code tap.
        idle();
        ((TextView) auth.findViewById(R.id.etVerifyCode)).setText("4321");
        Finger.tap(auth, security.getString(R.string.next_step));   // a second after the last tap, as the fragment wants
        // Whitespace is stripped so the check does not depend on how the body is formatted.
        String validate = take(server, "/edu_appserver/account/validatePhone").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(validate, validate.contains("4321"));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // key-77 comes only from the validatePhone reply, so this shows the reply's authKey was
        // handed on as reset_authkey.
        assertEquals("key-77", next.getStringExtra("reset_authkey"));
        assertTrue(security.isFinishing());

        // Building from the captured intent gives ChangePasswordActivity the reset_authkey extra.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        change.getBinding().etInputPwd.setText("newpass1");
        change.getBinding().etInputConfirmPwd.setText("newpass1");
        Finger.tap(change.getBinding().resetBodyLayout, change.getString(R.string.acc_reset_pwd));
        String reset = take(server, "/edu_appserver/account/resetPwd").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(reset, reset.contains("\"authKey\":\"key-77\""));
        // The password goes out as its MD5 hash, not as typed.
        assertTrue(reset, reset.contains("\"pwd\":\"" + StringUtils.md5("newpass1") + "\""));
        idle();
        // Success is shown in place, on the reset screen's OK layout.
        assertEquals(View.VISIBLE, change.getBinding().resetOKLayout.getVisibility());
        assertEquals(change.getString(R.string.reset_password_success), change.getBinding().resetOkMsg.getText().toString());
    }

    /** Against the backend stand-in: a wrong code for the new email is refused, and the right one then binds it. */
    @Test
    public void emailChangeEndsOnTheEmailSuccessScreenWithoutThePasswordForm() throws Exception {
        LocalBackend backend = SdkHost.backend();
        // The JSON is left open after the country code so each call can close the quote and add
        // its own fields. With type 1 it reads {"phone":"13700000044","countryCode":"…","type":1}.
        String phone = "{\"phone\":\"13700000044\",\"countryCode\":\"" + CylaNiaApp.Companion.getMCurCountryCode();
        // The test endpoint answers with the code itself as the response string, and registration
        // then uses it.
        String sms = LiveClass.call(backend, null, "/edu_appserver/sms/sendVerifyCodeForTest", phone + "\",\"type\":1}")
                .get("response").getAsString();
        // The uid is kept to look up the account's record in the backend later.
        long uid = LiveClass.call(backend, null, "/edu_appserver/account/phoneRegisterV2", phone + "\",\"smscode\":\"" + sms
                + "\",\"pwd\":\"" + StringUtils.md5("secret1") + "\"}").getAsJsonObject("response").get("uid").getAsLong();
        NewSpUtils.saveData("code_environment", true);   // the app's test mode fills in the code it is sent
        NewSpUtils.saveData("login_type", LoginActivity.LOGIN_PHONE_CODE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The consent dialog over Login must be accepted before the form can be used.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.agree));
        login.getBinding().etPhoneNO.setText("13700000044");
        login.getBinding().etVerifyCode.setText("secret1");
        // The box is tapped only when unchecked, since a tap on a checked box would clear it.
        if (!login.getBinding().tvHint1.isChecked()) Finger.tap(login.getBinding().getRoot(), login.getString(R.string.login_agree_read));
        Finger.tap(login.getBinding().getRoot(), login.getString(R.string.login));
        // Waits for the login to finish before the next screen is built.
        LiveClass.waitFor(() -> AccountManager.Companion.getInstance().currentUser() != null);

        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, new Intent()).setup().get();
        Finger.tap(security.getBinding().getRoot(), security.getString(R.string.acc_email_address));
        View auth = security.findViewById(R.id.flFragmentContanier);
        TextView code = auth.findViewById(R.id.etVerifyCode), mail = auth.findViewById(R.id.etInputEmail);
        Finger.tap(auth, security.getString(R.string.get_verify_code));
        // The app's test mode fills the code field; the wait ends once it holds six characters.
        LiveClass.waitFor(() -> code.length() == 6);
        Finger.tap(auth, security.getString(R.string.next_step));
        // The email field only shows once the current phone's code has passed.
        LiveClass.waitFor(mail::isShown);
        mail.setText("ada@kiwi.test");
        Finger.tap(auth, security.getString(R.string.get_verify_code));
        LiveClass.waitFor(() -> code.length() == 6);
        String sent = code.getText().toString();
        // This picks a code sure to differ from the one sent: if sent is 000000 the field gets
        // 111111, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        Finger.tap(auth, security.getString(R.string.base_inputmethod_ok));
        // The toast's exact text is the check that the wrong code was turned down.
        LiveClass.waitFor(() -> "The verification code is wrong or has expired".equals(toast()));
        code.setText(sent);
        Finger.tap(auth, security.getString(R.string.base_inputmethod_ok));
        // Waits until the backend's record for uid holds the new address.
        LiveClass.waitFor(() -> "ada@kiwi.test".equals(backend.accounts.user(uid).mail));
        assertEquals("ada@kiwi.test", backend.accounts.user(uid).mail);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getIntExtra returns -1 when the extra is absent, so a missing reset_type fails here.
        assertEquals(AccAuthenticationFragment.Type.EMAIL.ordinal(), next.getIntExtra("reset_type", -1));
        ChangePasswordActivity done = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // The email outcome reuses ChangePasswordActivity, with its password field and reset
        // button hidden.
        assertFalse(done.getBinding().etInputPwd.isShown());
        assertFalse(done.getBinding().btnReset.isShown());
        assertTrue(done.getBinding().resetOkMsg.isShown());
        assertEquals(done.getString(R.string.reset_email_success), done.getBinding().resetOkMsg.getText().toString());
        assertEquals(done.getString(R.string.acc_set_email), done.getBinding().resetTitle.getText().toString());
    }

    private static String toast() {
        // Returns null when no toast has been shown. Otherwise the toast's view is read as a
        // TextView.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }
}
