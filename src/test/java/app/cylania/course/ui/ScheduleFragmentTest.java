package app.cylania.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.LiveClass;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Schedule tab: calendar overview and the day's class list, with the class count and rows shown; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CreateRoomActivityTest.UPRIGHT)
public class ScheduleFragmentTest {
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @Test
    public void queriesOverviewAndDayListThenShowsClassCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                sent.put(path, request.getBody().readUtf8());
                String body = "{}";
                if (path.endsWith("system/images")) body = "{\"images\":[],\"audios\":[]}";
                if (path.endsWith("classTable/overview")) body = "{\"data\":[]}";
                if (path.endsWith("classTable/list")) {
                    body = "{\"total\":3,\"data\":[{\"id\":\"c1\",\"title\":\"Algebra\",\"classroomNum\":\"111\","
                            + "\"teacher\":\"Ann\",\"orgName\":\"First School\",\"startTime\":1700000000000,\"duration\":45}]}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        // The user picks the tab in the bottom bar.
        Finger.tap(home.findViewById(R.id.rvBottomBar), home.getString(R.string.string_schedule));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleFragment schedule = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) schedule = (ScheduleFragment) f;
        }
        TextView total = schedule.getView().findViewById(R.id.tvExhibitionNum);
        String shown = home.getString(R.string.acc_total_num_s, 3);
        waitFor(() -> shown.contentEquals(total.getText()));
        JSONObject overview = new JSONObject(sent.get("/edu_appserver/classTable/overview"));
        assertTrue(overview.getString("startDate").compareTo(overview.getString("endDate")) < 0);
        JSONObject day = new JSONObject(sent.get("/edu_appserver/classTable/list"));
        assertEquals(day.getString("startDate"), day.getString("endDate"));
        assertEquals(10, day.getInt("pageSize"));
        // The day's class shows as a row with its title, and the row opens its details.
        RecyclerView rows = schedule.getView().findViewById(R.id.rvRecordList);
        waitFor(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        TextView title = row.findViewById(R.id.clsRoomName);
        // No frames are drawn here: end the pager's smooth scroll to the tab as the next frame would.
        home.findViewById(R.id.viewPager).computeScroll();
        assertTrue(title.getText().toString().startsWith("Algebra"));
        // Below the calendar: the screen scrolls to it under the finger.
        Finger.tap(row);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CreateRoomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
