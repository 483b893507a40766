/*
 * Logs a user in through the real login screen so the SDK holds a live token, then opens the
 * profile screen, checks its nickname row and runs logout through a confirm dialog. The token read
 * after login is kept so that, once logout has run, the local backend can be polled until it
 * rejects that token. The country code and environment flag are saved between login and logout, so
 * they must still be there afterwards while the session key is empty.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.databinding.AccActivityLoginBinding;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.NewSpUtils;
import ai.velmerel.sdk.api.SdkHost;
import backend.Accounts;
import backend.LocalBackend;
import com.velmerel.account.NeuAccount;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile's nickname row opens the editor; logout from the user profile wipes the session prefs, keeps device and environment keys,
 * ends the SDK login on its host (AccountMgr/app/loginout) and opens Login.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void logoutKeepsEnvironmentAndOpensLogin() throws Exception {
        // The stack is a static field and outlives each test in a shared JVM, so it is reset
        // before any activity is built.
        ActivityManager.activityStack = null;
        LocalBackend b = SdkHost.backend();
        Accounts.User user = SdkHost.newUser("13900000322", "pw-22");
        // Clears the double-click guard's stored time before this test makes its first tap.
        FastDoubleClickUtils.INSTANCE.clearTime();
        // Chooses the account login type before the login screen is built; the code field below is
        // then given the password.
        NewSpUtils.saveData("login_type", LoginActivity.LOGIN_ACCOUNT);
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        AccActivityLoginBinding login = loginScreen.getBinding();
        // The screen first asks for consent to the service and privacy terms, in a dialog over it.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), loginScreen.getString(R.string.agree));
        login.etPhoneNO.setText(user.phone);
        login.etVerifyCode.setText("pw-22");
        View screen = loginScreen.getWindow().getDecorView();
        Finger.tap(screen, loginScreen.getString(R.string.login_agree_read));
        Finger.tap(screen, loginScreen.getString(R.string.login));
        // Waits until the SDK holds this user's uid before its live token is read.
        SdkHost.waitFor(() -> NeuAccount.getUid() == user.uid);
        // Kept so the end of the test can show that the backend no longer accepts it.
        String atoken = NeuAccount.getAliveToken();
        // Drops the starts queued during login, so the next start read below comes from the
        // profile screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Saved after login and before logout so the asserts below can show that logout leaves
        // these keys alone.
        NewSpUtils.saveData("country_code", "44");
        NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", false);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
        View profile = activity.getWindow().getDecorView();
        // The nickname row opens the nickname editor.
        Finger.tap(profile, activity.getString(R.string.vclass_nickname));
        assertEquals(ModifyNickNameActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(profile, activity.getString(R.string.logout));   // taps a second apart, as CompareTimeUtils.isFastClick wants
        // Logout goes through a confirm dialog, which is taken here as the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Finger.tap(dialog.getWindow().getDecorView(), activity.getString(R.string.sure));
        // Runs the main-looper work posted by the confirm tap before the prefs and the started
        // activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", NewSpUtils.getString("ntoken"));
        assertEquals("44", NewSpUtils.getString("country_code"));
        assertFalse(NewSpUtils.getBoolean("KEY_ENVIRONMENT_IF_USE_ONLINE", true));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The backend's token lookup throws Fail once the session is ended, so the poll ends on
        // the first throw.
        SdkHost.waitFor(() -> {
            try { b.sdk.uidOf(atoken); return false; } catch (LocalBackend.Fail ended) { return true; }
        });
        // Repeats the lookup as an assertion, so the ended token is stated directly.
        assertThrows(LocalBackend.Fail.class, () -> b.sdk.uidOf(atoken));
    }
}
