package app.cylania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.db.entitiy.UserEntity;
import app.cylania.account.usercenter.ui.MineFragment;
import app.cylania.cloudstorage.outclass.CloudStorageFragment;
import app.cylania.course.ui.MainFragment;
import app.cylania.course.ui.ScheduleFragment;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.activity.EquipmentDetectionActivity;
import app.cylania.widget.dialog.common.DeviceCheckDialog;
import app.cylania.workspace.ui.WorkSpaceFragment;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home shell: five tabs, app config, first-run device-check prompt → equipment detection. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** Path → request body the app sent; answers come from {@link #answers}. */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The profile request waits for this: the server has not answered yet. */
    private final CountDownLatch profileAnswer = new CountDownLatch(1);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        // The first Home of a start checks storage: the host's (a phone's, plenty free) is not low, so no notice heads the dialog queue.
        ConstantUtils.isFirstGotoHomeAct = true;
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        answers.put("/edu_appserver/system/images", "{\"images\":[],\"audios\":[]}");
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath().split("\\?")[0];
                if (path.equals("/edu_appserver/userprofile/getUserProfiles")) profileAnswer.await();
                sent.put(path, request.getBody().readUtf8());
                String body = answers.getOrDefault(path, "{}");
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
    }

    /** Later Homes of the process are not its first, as after a start. */
    @After
    public void tearDown() {
        ConstantUtils.isFirstGotoHomeAct = false;
        profileAnswer.countDown();
    }

    @Test
    public void buildsFiveTabsFetchesConfigAndOffersDeviceCheck() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> sent.containsKey("/edu_appserver/classroom/app-config"));
        Class<?>[] tabs = {MainFragment.class, ScheduleFragment.class, WorkSpaceFragment.class,
                CloudStorageFragment.class, MineFragment.class};
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        int i = 0;
        for (Fragment f : pages) if (i < tabs.length && tabs[i].isInstance(f)) i++;
        assertEquals(5, i);
        DeviceCheckDialog check = null;
        for (Fragment f : pages) if (f instanceof DeviceCheckDialog) check = (DeviceCheckDialog) f;
        assertNotNull(check);
        Finger.tap(check.getDialog().getWindow().getDecorView(), activity.getString(R.string.device_check_start));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EquipmentDetectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a fresh install's login the user's record is stored; the Me tab shows its nickname while the profile is still asked for. */
    @Test
    public void meTabShowsStoredNicknameBeforeServerAnswers() throws Exception {
        UserEntity user = new UserEntity();
        user.setUid(System.currentTimeMillis() % 1000000 + 1000);
        user.setNickName("Ada Stored");
        AccountManager.Companion.getInstance().updateDateInDb(true, user);   // as the login stores it
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                    app.getString(R.string.set_dialog_notifiction_no));
            Finger.tap(activity.getWindow().getDecorView(), activity.getString(R.string.mine));
            waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MineFragment && Finger.find(f.getView(), "Ada Stored") != null));
        } finally {
            AccountManager.Companion.getInstance().setUid(0);
            AccountManager.Companion.getInstance().setCachedUser(null);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
