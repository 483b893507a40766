/*
 * Opens the home screen against a local server that answers the schedule, playback and file paths.
 * It moves to the schedule tab, taps the first row's playback picture and builds the player from
 * the intent that tap started. Every request path is stored in fetched, and a later loop polls
 * that set to see the recording file requested. The speed is then set through the player's
 * settings popup, and the intent from the browser button is checked. Most waits poll up to 100
 * rounds, 50 ms apart, and idle the main looper each round.
 */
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
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.course.ui.ScheduleFragment;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.LiveClass;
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

/** Watch a recording: the schedule's playback picture opens the player on the recording, its speed is changed, and the browser button opens the recording's page. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayingActivityTest {
    /**
     * Written on MockWebServer's dispatch threads and read on the test thread, hence a concurrent
     * set; it holds paths with their query strings removed.
     */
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
                // Cuts off the query string so the endsWith checks and the fetched set see the
                // bare path.
                String path = request.getPath().split("\\?")[0];
                fetched.add(path);
                // Requests for the recording file get a video body, and the path is stored in
                // fetched above.
                if (path.startsWith("/files/")) return new MockResponse().setHeader("Content-Type", "video/mp4").setBody("....");
                // Paths matched by none of the checks below get an empty object.
                String body = path.endsWith("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                if (path.endsWith("classTable/overview")) body = "{\"data\":[]}";
                // A class that ended, its recording made.
                if (path.endsWith("classTable/list")) {
                    // realEndTime is 2,700,000 ms, the 45 minutes given as duration, after
                    // startTime; currentTime carries the real clock, so both fixed times lie
                    // before it.
                    body = "{\"total\":1,\"data\":[{\"id\":\"c1\",\"title\":\"Algebra\",\"classroomNum\":\"111\",\"teacher\":\"Ann\",\"orgName\":\"First School\",\"startTime\":1700000000000,\"duration\":45,"
                            + "\"realEndTime\":1700002700000,\"currentTime\":" + System.currentTimeMillis() + ",\"recordStatus\":6}]}";
                }
                if (path.endsWith("classTable/viewPlayback")) {
                    // playbackUrl points back at this same server, using the port taken from the
                    // request, so the player's fetch shows up in fetched as /files/rec.mp4;
                    // playerPlaybackUrl is checked only as a string at the end.
                    body = "{\"id\":\"c1\",\"title\":\"Algebra\",\"playbackUrl\":\"http://127.0.0.1:" + request.getRequestUrl().port()
                            + "/files/rec.mp4\",\"playerPlaybackUrl\":\"http://127.0.0.1:1/playback/c1\"}";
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
        // Keeps the last ScheduleFragment among home's fragments; if there is none, the later
        // getView call fails.
        ScheduleFragment schedule = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) schedule = (ScheduleFragment) f;
        }
        // Drains every start queued while home opened, so the loop below sees only starts that
        // follow the playback tap.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The user opens the schedule and taps the past class's playback picture.
        Finger.tap(home.findViewById(R.id.rvBottomBar), home.getString(R.string.string_schedule));
        RecyclerView rows = schedule.getView().findViewById(R.id.rvRecordList);
        // Waits for the list to show the single class from classTable/list.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No frames are drawn here: end the pager's smooth scroll to the tab as the next frame would.
        home.findViewById(R.id.viewPager).computeScroll();
        Finger.tap(rows.getChildAt(0).findViewById(R.id.clsRoomPlayback));
        Intent opened = null;
        // Passes over started intents for other screens until one targets CloudPlayingActivity.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && CloudPlayingActivity.class.getName().equals(next.getComponent().getClassName())) opened = next;
        }
        assertNotNull("the player was not opened", opened);

        // Robolectric records the start without launching it, so the player is built from the
        // captured intent.
        CloudPlayingActivity player = Robolectric.buildActivity(CloudPlayingActivity.class, opened).setup().get();
        // Waits until the server has seen the request for the recording file.
        for (int i = 0; i < 100 && !fetched.contains("/files/rec.mp4"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the recording was not fetched", fetched.contains("/files/rec.mp4"));

        // Settings, then the speed row, then 1.5x.
        // A tap on the picture shows the player's controls.
        Finger.tap(player.playerView);
        Finger.tap(player.findViewById(R.id.exo_settings));
        Finger.tap(showingList().getChildAt(0));
        Finger.tap(showingList(), "1.5X");
        shadowOf(Looper.getMainLooper()).idle();
        // Speed is read back from the player's playback parameters, allowing 0.001 for float
        // error.
        assertEquals(1.5f, player.playerView.getPlayer().getPlaybackParameters().speed, 0.001f);

        Finger.tap(player.browserButton);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(OutClassBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The extra carries playerPlaybackUrl from the viewPlayback reply, not playbackUrl.
        assertEquals("http://127.0.0.1:1/playback/c1", page.getStringExtra("workspace_url"));
    }

    /**
     * Returns the list inside the newest popup window: either the content view itself or the first
     * RecyclerView found beneath it. It idles first so the popup opened by the previous tap is
     * shown.
     */
    private static RecyclerView showingList() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        return content instanceof RecyclerView ? (RecyclerView) content : find((ViewGroup) content);
    }

    /**
     * Searches children in order, depth first, and returns the first RecyclerView or null when the
     * tree holds none; a child group that contains a match is searched once to test it and again
     * to return the result.
     */
    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
