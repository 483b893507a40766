package app.cylania.cloudstorage.outclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.course.ui.ScheduleFragment;
import app.cylania.home.HomeActivity;
import app.cylania.workspace.ui.OutClassBrowserActivity;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52 (watch a recording): the schedule's playback opens the player on the recording, its speed is changed, and the browser button opens the recording's page. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayingActivityTest {
    private final Set<String> fetched = ConcurrentHashMap.newKeySet();

    @Test
    public void recordingPlaysAtChosenSpeedAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                fetched.add(path);
                if (path.startsWith("/files/")) return new MockResponse().setHeader("Content-Type", "video/mp4").setBody("....");
                String body = path.endsWith("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                if (path.endsWith("classTable/viewPlayback")) {
                    body = "{\"id\":\"c1\",\"title\":\"Algebra\",\"playbackUrl\":\"http://127.0.0.1:" + request.getRequestUrl().port()
                            + "/files/rec.mp4\",\"playerPlaybackUrl\":\"http://127.0.0.1:1/playback/c1\"}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScheduleFragment schedule = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) schedule = (ScheduleFragment) f;
        }
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // What a past class's playback button asks for.
        schedule.getPlayback("c1");
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && CloudPlayingActivity.class.getName().equals(next.getComponent().getClassName())) opened = next;
        }
        assertNotNull("the player was not opened", opened);

        CloudPlayingActivity player = Robolectric.buildActivity(CloudPlayingActivity.class, opened).setup().get();
        for (int i = 0; i < 100 && !fetched.contains("/files/rec.mp4"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the recording was not fetched", fetched.contains("/files/rec.mp4"));

        // Settings, then the speed row, then 1.5x.
        player.findViewById(R.id.exo_settings).performClick();
        RecyclerView rows = showingList();
        rows.getChildAt(0).performClick();
        RecyclerView speeds = showingList();
        for (int i = 0; i < speeds.getChildCount(); i++) {
            View row = speeds.getChildAt(i);
            if ("1.5X".contentEquals(((android.widget.TextView) row.findViewById(R.id.exo_text)).getText())) row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, player.playerView.getPlayer().getPlaybackParameters().speed, 0.001f);

        player.browserButton.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(OutClassBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/playback/c1", page.getStringExtra("workspace_url"));
    }

    private static RecyclerView showingList() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content instanceof RecyclerView ? (RecyclerView) content : find((ViewGroup) content);
    }

    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
