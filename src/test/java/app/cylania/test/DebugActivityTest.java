/*
 * Drives the hidden debug screen, opened as from login: it ticks the simulated registration
 * switch, then switches the environment and confirms the dialog. It then checks that the screen is
 * closing, that the saved online flag and the shared environment both read offline, and that the
 * label says so. The shared preference and the environment singleton are set back to online at the
 * end.
 */
package app.cylania.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NewSpUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Hidden debug tools: environment switch and simulated registration codes. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void confirmedSwitchGoesOfflineAndReturnsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        NeukoEnvironment.instance().initEnvironment();
        Intent intent = new Intent(app, DebugActivity.class).putExtra(DebugActivity.ISLOGINACTIVITY, true);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Controls are found by their shown text, so this string must match the screen's wording
        // exactly.
        Finger.tap(screen, "切换为【模拟】注册");   // the debug screen's own words
        assertTrue(NewSpUtils.getBoolean("code_environment"));
        Finger.tap(screen, "Switch environment");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Finger.tap(dialog.getWindow().getDecorView(), app.getString(R.string.sure));
        // Polls until the activity is finishing, up to 100 times 50 ms apart (about 5 s), running
        // the main looper each pass; the assert below fails if it never finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertFalse(NewSpUtils.getBoolean("KEY_ENVIRONMENT_IF_USE_ONLINE", true));
        assertFalse(NeukoEnvironment.instance().isOnline());
        assertEquals("当前为【Offline】环境", ((TextView) activity.findViewById(R.id.tv_environment)).getText().toString());
        // Restores the online setting and re-initialises the singleton, whose state would
        // otherwise carry the offline setting into later code.
        NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", true);
        NeukoEnvironment.instance().initEnvironment();
    }
}
