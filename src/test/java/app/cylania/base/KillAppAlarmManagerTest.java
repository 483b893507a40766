package app.cylania.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.account.SplashActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.NewSpUtils;
import java.lang.reflect.Field;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** When the app goes to the background the self-kill work is queued, and coming back cancels it. */
@RunWith(RobolectricTestRunner.class)
public class KillAppAlarmManagerTest {

    @Test
    public void backgroundQueuesKillWorkAndForegroundCancelsIt() throws Exception {
        ActivityManager.activityStack = null;
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200}}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the manifest's providers (WorkManager's initializer among them) before the app; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.cylania.androidx-startup");
        // The process-wide KillAppAlarmManager takes WorkManager once, when first built; in a shared JVM an
        // earlier test built it before WorkManager existed, so hand it the one just initialised.
        Field workManager = KillAppAlarmManager.class.getDeclaredField("mWorkManager");
        workManager.setAccessible(true);
        workManager.set(KillAppAlarmManager.Companion.getInstance(), WorkManager.getInstance(app));
        BoundServices.bindAll(app);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        splash.pause().stop();
        String tag = NewSpUtils.getString(KillAppAlarmManager.WORK_TAG);
        assertTrue(NewSpUtils.getBoolean(KillAppAlarmManager.KEY_GO_BACK));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        splash.start().resume();
        assertFalse(NewSpUtils.getBoolean(KillAppAlarmManager.KEY_GO_BACK));
    }
}
