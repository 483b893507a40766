/*
 * Checks general settings and the language change. The first test taps two switches, reads the
 * stored flags and follows the language row to AccChangeLanguageActivity. The second picks 简体中文
 * and checks the stored value and the restart dialog. It then builds GeneralSettingsActivity,
 * SplashActivity and LoginActivity afresh to see the chosen language on each. Meanwhile a
 * MockWebServer answers every request with a 200 header.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.view.View;
import app.cylania.BoundServices;
import app.cylania.Contrast;
import app.cylania.LocalServer;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.SplashActivity;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.NewSpUtils;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** General settings and change language. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {

    @Test
    public void switchesAreStoredAndLanguageRowOpensLanguageScreen() {
        Application app = RuntimeEnvironment.getApplication();
        GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Finger.tap(screen, app.getString(R.string.acc_general_settings_auto_save_wb));
        Finger.tap(screen, app.getString(R.string.acc_general_settings_eye_mode));
        // Each switch is stored under its own key as soon as it is tapped.
        assertTrue(NewSpUtils.getBoolean("is_auto_save_wb"));
        assertTrue(NewSpUtils.getBoolean("is_eye_care"));
        Finger.tap(screen, app.getString(R.string.setting_language));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AccChangeLanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 简体中文 is saved, its dialog's button restarts the app, and the restarted app speaks Chinese. */
    @Test
    public void pickedLanguageShowsAfterTheRestart() throws Exception {
        // Cleared so a stack left by an earlier test does not carry into this one.
        ActivityManager.activityStack = null;
        QueueDispatcher ok = new QueueDispatcher();
        // The queue is never filled, so every request gets this fail-fast reply with its 200
        // header.
        ok.setFailFast(new MockResponse().setBody("{\"responseHeader\":{\"status\":200}}"));
        LocalServer.use(ok);
        Application app = RuntimeEnvironment.getApplication();
        AccChangeLanguageActivity activity = Robolectric.buildActivity(AccChangeLanguageActivity.class).setup().get();
        String restartWord = activity.getString(R.string.vclass_browser_setting_restart);   // its dialog is built in this language
        // A swipe down pulls the list past its first row; the next touch picks a language.
        Finger.drag(activity.findViewById(R.id.rvLanguage), 0.5f, 0.2f, 0.5f, 0.9f);
        Finger.tap(activity.findViewById(R.id.rvLanguage), "简体中文");
        // Runs the work the pick posted before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 简体中文 is stored as 1 under locale_language.
        assertEquals(1, NewSpUtils.getInt("locale_language"));
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        // Contrast.unreadable over the dialog's views must return an empty list.
        assertEquals(List.of(), Contrast.unreadable(restart.getWindow().getDecorView(), 3));
        // Its only button says what it does.
        assertTrue(((TextView) restart.findViewById(R.id.exit_language)).getText().length() > 0);
        // restartApp runs "am start", which this host lacks; the new start is the launcher's intent.
        Finger.tap(restart.getWindow().getDecorView(), restartWord);
        // A settings screen built after the pick shows the new language on its language row.
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertEquals("简体中文", ((TextView) settings.findViewById(R.id.aboutLanguage)).getText().toString());
        BoundServices.bindAll(app);
        // The launcher's intent starts the app the way a fresh launch from the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_msg);
        Spanned text = (Spanned) consent.getText();
        // The consent text comes out in Chinese, which shows the stored language was applied on
        // the fresh start.
        assertEquals("在使用本应用前，请阅读并同意《服务协议》和《隐私政策》。", text.toString());
        // The first clickable span must cover exactly the service agreement's title, brackets
        // included.
        ClickableSpan service = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(service), text.getSpanEnd(service)).toString());
    }
}
