/*
 * Runs account deletion against the LocalBackend from SdkHost.backend(), plus a refused confirm.
 * The first test registers a phone and logs in through login(). It then walks the screens,
 * building each from the intent started() finds, and marks each DeleteAccountActivity page loaded
 * with loaded(). After passing the phone check on the second try, it confirms and checks the
 * backend record, the local phone table and a refused login. The second test opens the confirm
 * stage directly with a key and checks that the screen stays.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import app.cylania.CylaNiaApp;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.databinding.AccActivityLoginBinding;
import app.cylania.db.DBManager;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.LiveClass;
import backend.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Delete account, against the backend stand-in: Account & security → More → Delete account → the
 * instructions' button → the phone's security check (a wrong code is refused) → confirm. The backend deletes
 * the account, the app forgets the remembered phone and returns to Login, where the account's login is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreDeletesTheAccountAfterThePhoneCheckAndItsLoginIsRefused() throws Exception {
        // Cleared so an activity stack left by an earlier test does not carry into this one.
        ActivityManager.activityStack = null;
        LocalBackend backend = SdkHost.backend();
        // phone is left open after the country code so each call can close the quote and add its
        // own fields.
        String cc = CylaNiaApp.Companion.getMCurCountryCode(), phone = "{\"phone\":\"13700000023\",\"countryCode\":\"" + cc;
        // The test endpoint answers with the code itself, and registration then uses it.
        String sms = LiveClass.call(backend, null, "/edu_appserver/sms/sendVerifyCodeForTest", phone + "\",\"type\":1}")
                .get("response").getAsString();
        long uid = LiveClass.call(backend, null, "/edu_appserver/account/phoneRegisterV2", phone + "\",\"smscode\":\"" + sms
                + "\",\"pwd\":\"" + StringUtils.md5("secret1") + "\"}").getAsJsonObject("response").get("uid").getAsLong();
        NewSpUtils.saveData("code_environment", true);   // the app's test mode fills in the code it is sent
        // A fresh intent is used here; after deletion, the intent the app itself starts for Login
        // is used instead.
        login(new Intent());
        LiveClass.waitFor(() -> AccountManager.Companion.getInstance().currentUser() != null);

        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        Finger.tap(security.getBinding().getRoot(), app.getString(R.string.acc_more));
        // Each screen is built from the intent the previous tap started, so its extras carry over.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, started(MoreActivity.class)).setup().get();
        Finger.tap(more.getBinding().getRoot(), app.getString(R.string.acc_more_del_account));
        DeleteAccountActivity about = loaded(Robolectric.buildActivity(DeleteAccountActivity.class,
                started(DeleteAccountActivity.class)).setup().get());
        // The button under the instructions carries the same label as the row on More.
        Finger.tap(about.getBinding().getRoot(), app.getString(R.string.acc_more_del_account));
        // The phone check opens another AccountAndSecurityActivity, and its fragment container
        // holds the code field and buttons.
        View check = Robolectric.buildActivity(AccountAndSecurityActivity.class, started(AccountAndSecurityActivity.class))
                .setup().get().findViewById(R.id.flFragmentContanier);
        Finger.tap(check, app.getString(R.string.get_verify_code));
        TextView code = check.findViewById(R.id.etVerifyCode);
        LiveClass.waitFor(() -> code.length() == 6);
        String sent = code.getText().toString();
        // This picks a code sure to differ from the one sent: 000000 becomes 111111, and anything
        // else becomes 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        Finger.tap(check, app.getString(R.string.next_step));
        LiveClass.waitFor(() -> app.getString(R.string.verify_codeo_error).equals(toast()));
        assertEquals(app.getString(R.string.verify_codeo_error), toast());
        code.setText(sent);
        Finger.tap(check, app.getString(R.string.next_step));
        // The right code starts DeleteAccountActivity again, now at its confirm stage, whose
        // operation name carries the confirm label.
        DeleteAccountActivity confirm = loaded(Robolectric.buildActivity(DeleteAccountActivity.class,
                started(DeleteAccountActivity.class)).setup().get());
        assertEquals(app.getString(R.string.acc_more_del_account_sure), confirm.getBinding().tvOperationName.getText().toString());
        Finger.tap(confirm.getBinding().getRoot(), app.getString(R.string.acc_more_del_account_sure));

        // Login must have been started before the account checks run, and its intent is reused for
        // the refused login.
        Intent toLogin = started(LoginActivity.class);
        assertNull(backend.accounts.user(uid));
        // The remembered phone is gone from the local database as well as from the backend.
        assertNull(DBManager.Companion.getInstance().phoneDao().queryPhoneInfoByPhone("13700000023"));
        login(toLogin);
        LiveClass.waitFor(() -> app.getString(R.string.wrong_account_or_password).equals(toast()));
        assertEquals(app.getString(R.string.wrong_account_or_password), toast());
    }

    @Test
    public void aSpentVerificationIsRefusedAndTheScreenStays() throws Exception {
        ActivityManager.activityStack = null;
        SdkHost.backend();
        // Starts straight at delete_account_state 1 with a key no check in this test produced, so
        // the confirm goes out with that key.
        Intent intent = new Intent(app, DeleteAccountActivity.class).putExtra("delete_account_state", 1)
                .putExtra("reset_authkey", "spent-key");
        DeleteAccountActivity confirm = loaded(Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get());
        Finger.tap(confirm.getBinding().getRoot(), app.getString(R.string.acc_more_del_account_sure));
        LiveClass.waitFor(() -> toast() != null);
        assertEquals("The verification has expired; please verify again", toast());
        // Nothing was started and the screen is not finishing, so a refused confirm leaves the
        // user where they were.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(confirm.isFinishing());
    }

    /** Logs in on the Login screen with the phone and password, consent ticked. */
    private static void login(Intent intent) {
        // Stored before the screen is built so its setup already sees the phone-code login type.
        NewSpUtils.saveData("login_type", LoginActivity.LOGIN_PHONE_CODE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The screen first asks for consent to the service and privacy terms, in a dialog over it.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.agree));
        AccActivityLoginBinding b = screen.getBinding();
        b.etPhoneNO.setText("13700000023");
        b.etVerifyCode.setText("secret1");
        // Tapped only when unchecked, since a tap on a checked box would clear it.
        if (!b.tvHint1.isChecked()) Finger.tap(screen.getWindow().getDecorView(), screen.getString(R.string.login_agree_read));
        Finger.tap(screen.getWindow().getDecorView(), screen.getString(R.string.login));
    }

    /** The host's part of the page's load, as a device's WebView gives it: once the page was asked for, its progress reaches 100. */
    private static DeleteAccountActivity loaded(DeleteAccountActivity screen) {
        WebView page = screen.getBinding().wvOperationInstruction;
        // Fails if the page was never requested, so the progress call below cannot stand for a
        // load that did not happen.
        assertNotNull("the page was asked for", shadowOf(page).getLastLoadedUrl());
        // Progress reaches the screen through the WebChromeClient it set on the WebView; without
        // one this call throws.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        return screen;
    }

    private static String toast() {
        // Returns null when no toast has been shown. Otherwise the toast's view is read as a
        // TextView.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    private Intent started(Class<?> screen) {
        // A one-slot array is used because the lambda can only write through an effectively final
        // reference.
        Intent[] found = new Intent[1];
        LiveClass.waitFor(() -> {
            // Each poll drains every started intent. Intents for other screens are dropped for
            // good, and the last match wins.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The message names the screen that failed to open.
        assertNotNull(screen.getSimpleName() + " opens", found[0]);
        return found[0];
    }
}
