package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.R;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.NewSpUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: logout from the user profile wipes the session prefs, keeps device and environment keys, and opens Login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logoutKeepsEnvironmentAndOpensLogin() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        NewSpUtils.saveData("ntoken", "nt-session");
        NewSpUtils.saveData("country_code", "44");
        NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", false);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
        Thread.sleep(1000);   // CompareTimeUtils.isFastClick needs 1 s since the last tap
        activity.getBinding().tvLogout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View sure = find(dialog.getWindow().getDecorView(), activity.getString(R.string.sure));
        assertNotNull(sure);
        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", NewSpUtils.getString("ntoken"));
        assertEquals("44", NewSpUtils.getString("country_code"));
        assertFalse(NewSpUtils.getBoolean("KEY_ENVIRONMENT_IF_USE_ONLINE", true));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
