package app.cylania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's launcher entry is what a device opens first: the splash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherTest {

    @Test
    public void launcherIntentOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("app.cylania");
        assertNotNull(launch);
        assertEquals(new ComponentName("app.cylania", "app.cylania.account.SplashActivity"),
                launch.getComponent());
    }
}
