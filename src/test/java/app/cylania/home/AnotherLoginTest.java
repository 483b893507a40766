package app.cylania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.AccountService;
import app.cylania.account.entry.UserInfoEntity;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.account.usercenter.ui.AccountAndSecurityActivity;
import app.cylania.account.usercenter.ui.ChangePasswordActivity;
import app.cylania.base.dialog.OutInfoDialog;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.view.timer.TimeUtils;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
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
 * Being kicked on the backend stand-in: the same account's login on another phone ends
 * this one's (Home shows the token-expired dialog, whose button leads to Login); a password change
 * ends the other devices' logins only.
 */
@RunWith(RobolectricTestRunner.class)
public class AnotherLoginTest {
    private Application app;
    private LocalBackend b;
    private String phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.activityStack = null;
        ConstantUtils.isFirstGotoHomeAct = false;
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        b = SdkHost.backend();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000L);
        SdkHost.newUser(phone, "123456");
        // This phone logs in as its login screen does.
        UserInfoEntity me = AccountService.INSTANCE.phonePassLogin("86", phone, "123456").blockingFirst().response;
        AccountManager.Companion.getInstance().setNToken(me.ntoken);
        AccountManager.Companion.getInstance().setUid(Long.parseLong(me.uid));
    }

    @Test
    public void anotherPhonesLoginShowsTheDialogWhoseButtonLeadsToLogin() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        LiveClass.idle(1000);
        String mine = AccountManager.Companion.getInstance().getNToken();
        login("phone-2", String.valueOf(ConstantUtils.deviceType));
        // The user comes back to the app: Home asks the server again with its ntoken.
        home.pause().resume();
        JsonObject refused = call(mine, "/edu_appserver/userprofile/getNickname");
        assertEquals(878, refused.getAsJsonObject("responseHeader").get("status").getAsInt());
        String msg = refused.getAsJsonObject("responseHeader").get("msg").getAsString();
        long kickTime = JsonParser.parseString(msg).getAsJsonObject().get("kickTime").getAsLong();
        String text = app.getString(R.string.login_invalid_please_log_in_again, TimeUtils.formatTimeForKickOff(kickTime));
        Dialog dialog = LiveClass.dialog(text);
        assertTrue(dialog instanceof OutInfoDialog);
        assertEquals(List.of(), Contrast.unreadable(dialog.getWindow().getDecorView(), 3));
        // The dialog tells it alone: no toast shows the server's raw message beside it.
        // A library's own text toast (no view) may show too, at any time: the server's message is looked for in both kinds.
        for (Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() instanceof TextView) assertNotEquals(msg, ((TextView) t.getView()).getText().toString());
        }
        assertFalse(ShadowToast.showedToast(msg));
        LiveClass.click(dialog.getWindow().getDecorView(), app.getString(R.string.sure));
        Intent[] next = new Intent[1];
        LiveClass.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        assertNotNull("Login opens", next[0]);
        home.pause().stop().destroy();
    }

    @Test
    public void passwordChangeKeepsThisPhoneAndEndsThePadsLogin() throws Exception {
        // The same account on a pad stays logged in beside this phone.
        String pad = login("pad-2", ConstantUtils.deviceType == 2 ? "3" : "2").getAsJsonObject("response").get("ntoken").getAsString();
        assertEquals(200, call(pad, "/edu_appserver/userprofile/getNickname").getAsJsonObject("responseHeader").get("status").getAsInt());
        // Account & security → reset password: the current password, then the new one twice.
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        LiveClass.click(security.getWindow().getDecorView(), security.getString(R.string.acc_reset_pwd));
        View auth = security.findViewById(R.id.flFragmentContanier);
        ((TextView) auth.findViewById(R.id.etInputEmail)).setText("123456");
        LiveClass.click(auth, security.getString(R.string.next_step));
        Intent[] next = new Intent[1];
        LiveClass.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ChangePasswordActivity.class.getName(), next[0].getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next[0]).setup().get();
        change.getBinding().etInputPwd.setText("newpass1");
        change.getBinding().etInputConfirmPwd.setText("newpass1");
        LiveClass.click(change.getWindow().getDecorView(), change.getString(R.string.acc_reset_pwd));
        LiveClass.waitFor(() -> change.getBinding().resetOKLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, change.getBinding().resetOKLayout.getVisibility());
        // This phone goes on: its next request is answered and no dialog ends its login.
        assertEquals(200, AccountService.INSTANCE.processAfterLogin().blockingFirst().getCode());
        LiveClass.idle(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && d instanceof OutInfoDialog);
        assertEquals(878, call(pad, "/edu_appserver/userprofile/getNickname").getAsJsonObject("responseHeader").get("status").getAsInt());
    }

    /** The account's login on another device, by its own phonePwdLoginV2. */
    private JsonObject login(String deviceId, String deviceType) throws Exception {
        JsonObject reply = LiveClass.login(b, phone, StringUtils.md5("123456"), deviceId, deviceType);
        assertEquals(200, reply.getAsJsonObject("responseHeader").get("status").getAsInt());
        return reply;
    }

    private JsonObject call(String ntoken, String path) throws Exception {
        JsonObject as = new JsonObject();
        as.addProperty("ntoken", ntoken);
        return LiveClass.call(b, as, path, "{}");
    }
}
