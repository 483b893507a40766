package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.login.ui.SelectCountryActivity;
import app.cylania.utils.ActivityManager;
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

/**
 * Job 18: forgot password, as Login opens it (reset_type FORGET_PWD): validate the phone, then reset.
 * Changing the email from the Email row ends on the email's success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityActivityTest {

    @Before
    public void bindServices() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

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
                String ok = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";
                if (r.getPath().contains("validatePhone")) return new MockResponse().setBody(ok + "{\"authKey\":\"key-77\"}}");
                return new MockResponse().setBody(ok + "true}");
            }
        });
    }

    @Test
    public void forgotPasswordValidatesPhoneThenResetsWithAuthKey() throws Exception {
        MockWebServer server = server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAndSecurityActivity.class)
                .putExtra("reset_type", AccAuthenticationFragment.Type.FORGET_PWD.ordinal());
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, intent).setup().get();
        idle();
        View auth = security.findViewById(R.id.flFragmentContanier);
        // The phone's country code shows beside it and opens the country list.
        String code = ((TextView) auth.findViewById(R.id.tvCountryOrRegion)).getText().toString();
        Finger.tap(auth, code);
        assertEquals(SelectCountryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ((TextView) auth.findViewById(R.id.etInputCellPhone)).setText("13800000003");
        Finger.tap(auth, security.getString(R.string.get_verify_code));
        assertTrue(take(server, "edu_appserver/sms/sendVerifyCode").getBody().readUtf8().contains("13800000003"));
        idle();
        ((TextView) auth.findViewById(R.id.etVerifyCode)).setText("4321");
        Finger.tap(auth, security.getString(R.string.next_step));   // a second after the last tap, as the fragment wants
        String validate = take(server, "/edu_appserver/account/validatePhone").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(validate, validate.contains("4321"));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("key-77", next.getStringExtra("reset_authkey"));
        assertTrue(security.isFinishing());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        change.getBinding().etInputPwd.setText("newpass1");
        change.getBinding().etInputConfirmPwd.setText("newpass1");
        Finger.tap(change.getBinding().resetBodyLayout, change.getString(R.string.acc_reset_pwd));
        String reset = take(server, "/edu_appserver/account/resetPwd").getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(reset, reset.contains("\"authKey\":\"key-77\""));
        assertTrue(reset, reset.contains("\"pwd\":\"" + StringUtils.md5("newpass1") + "\""));
        idle();
        assertEquals(View.VISIBLE, change.getBinding().resetOKLayout.getVisibility());
        assertEquals(change.getString(R.string.reset_password_success), change.getBinding().resetOkMsg.getText().toString());
    }

    @Test
    public void emailChangeEndsOnTheEmailSuccessScreenWithoutThePasswordForm() throws Exception {
        MockWebServer server = server();
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, new Intent()).setup().get();
        Finger.tap(security.getBinding().getRoot(), security.getString(R.string.acc_email_address));
        View auth = security.findViewById(R.id.flFragmentContanier);
        ((TextView) auth.findViewById(R.id.etVerifyCode)).setText("1234");
        Finger.tap(auth, security.getString(R.string.next_step));
        assertNotNull(take(server, "/edu_appserver/account/validatePhone"));
        idle();
        ((TextView) auth.findViewById(R.id.etInputEmail)).setText("ada@kiwi.test");
        ((TextView) auth.findViewById(R.id.etVerifyCode)).setText("5678");
        Finger.tap(auth, security.getString(R.string.base_inputmethod_ok));
        String bind = take(server, "/edu_appserver/validate/bindMail").getBody().readUtf8();
        assertTrue(bind, bind.contains("ada@kiwi.test") && bind.contains("key-77"));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccAuthenticationFragment.Type.EMAIL.ordinal(), next.getIntExtra("reset_type", -1));
        ChangePasswordActivity done = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        assertFalse(done.getBinding().etInputPwd.isShown());
        assertFalse(done.getBinding().btnReset.isShown());
        assertTrue(done.getBinding().resetOkMsg.isShown());
        assertEquals(done.getString(R.string.reset_email_success), done.getBinding().resetOkMsg.getText().toString());
        assertEquals(done.getString(R.string.acc_set_email), done.getBinding().resetTitle.getText().toString());
    }
}
