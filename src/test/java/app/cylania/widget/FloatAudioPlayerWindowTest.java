/*
 * Plays a task-page audio file through the floating player, then checks its title, the file fetch,
 * the speed picker and closing. A MockWebServer serves audio bytes under /files/ and a status-200
 * JSON envelope on every other path. The task activity loads its page from the same server, and
 * the "ou" command goes straight into the web view's JavaScript interface. The player is found
 * among the window manager's views by its title view. It is laid out by hand before each tap.
 */
package app.cylania.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.widget.webview.task.TaskBridgeWebView;
import app.cylania.workspace.ui.TaskWebActivity;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Task page audio: the task page's "ou" on an audio file plays it in the floating player; the speed is chosen there and the window closes. */
@RunWith(RobolectricTestRunner.class)
public class FloatAudioPlayerWindowTest {

    @Test
    public void taskAudioPlaysInFloatingWindowAtChosenSpeedAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        // Answers by path: /files/ gets a short audio/mpeg body, and every other path gets the
        // status-200 envelope with an empty response object.
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/files/")) {
                    return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody("ID3");
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{}}");
            }
        });
        Intent intent = new Intent(app, TaskWebActivity.class)
                .putExtra("workspace_url", server.url("/task").toString()).putExtra("workspace_name", "Tasks");
        TaskWebActivity task = Robolectric.buildActivity(TaskWebActivity.class, intent).setup().get();
        TaskBridgeWebView page = task.findViewById(R.id.generalWebview);
        String audio = server.url("/files/listening.mp3").toString();
        // The page asks to play an audio file of the task.
        ((BaseJsToNative) shadowOf(page).getJavascriptInterface("startNativeWithInfo")).getJsInfo(
                "{\"c\":\"task\",\"a\":\"ou\",\"p\":{\"type\":\"mp3\",\"sourceName\":\"Listening 1\",\"sourceList\":[\"" + audio + "\"]}}");
        // Lets the bridge command's posted work run so the player window is added before the
        // window views are searched.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(task.getWindowManager());
        View player = null;
        // Takes the last window view that holds a tvTitle as the player; player stays null if no
        // window has one.
        for (View v : windows.getViews()) if (v.findViewById(R.id.tvTitle) != null) player = v;
        assertNotNull("no floating player window", player);
        assertEquals("Listening 1", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        // Requests come in order, the page and API calls included, so the loop takes them one by
        // one until the first /files/ path; each take waits up to 5 s and fails the test if
        // nothing arrives.
        RecordedRequest fetched;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            fetched = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("the audio was not fetched", fetched);
        } while (!fetched.getPath().startsWith("/files/"));
        // The file requested is exactly the one named in sourceList.
        assertEquals("/files/listening.mp3", fetched.getPath());

        // The speed label opens the list; 1.5X is picked and shown.
        TextView speed = player.findViewById(R.id.tvSpeed);
        // Before any choice the speed label reads 1.0X.
        assertEquals("1.0X", speed.getText().toString());
        // The floating window's frame, which no frame lays out here.
        layOut(player);
        // Taps the speed label by its own text to open the speed list.
        Finger.tap(player, "1.0X");
        RecyclerView speeds = player.findViewById(R.id.rvSelectSpeed);
        assertEquals(View.VISIBLE, speeds.getVisibility());
        // Laid out again now that the list is visible, so its rows have bounds and can be tapped.
        layOut(player);
        Finger.tap(speeds, "1.5X");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5X", speed.getText().toString());
        // Picking a speed hides the list again.
        assertEquals(View.GONE, speeds.getVisibility());

        Finger.tap(player.findViewById(R.id.ibClose));
        shadowOf(Looper.getMainLooper()).idle();
        // After closing, no window view may still hold a title view, so the player window is gone.
        for (View v : windows.getViews()) assertNull(v.findViewById(R.id.tvTitle));
        // The playing flag is also false after close.
        assertFalse(page.getFloatAudioPlayerWindow().getPlayingField().get());
    }

    /**
     * Measures the window exactly at 1080 by 1920 and lays it out at that size, so child views get
     * real bounds to tap.
     */
    private static void layOut(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }
}
