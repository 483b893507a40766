/*
 * Checks the annotation screen that the task page's editImg command opens. With two pictures it
 * builds two panels and fetches the first picture and the compress-parameter endpoint. With an
 * empty list it opens with no panel and stays open through undo and redo. serve binds the services
 * and starts a MockWebServer that records each request path in the shared fetched set. editImage
 * starts the task activity against that server, feeds it the command and returns the intent the
 * task started for a result.
 */
package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.widget.webview.task.TaskBridgeWebView;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Homework pictures: "editImg" on the task page opens the annotation screen, which builds its panels once the thread-pool service is bound and loads each picture. */
@RunWith(RobolectricTestRunner.class)
public class TaskPanelActivityTest {
    /**
     * Paths the server saw, without queries; a concurrent set because MockWebServer's dispatcher
     * threads add to it while the test thread reads it.
     */
    private final Set<String> fetched = ConcurrentHashMap.newKeySet();

    @Test
    public void editImageOpensPanelsThatLoadEachPicture() throws Exception {
        MockWebServer server = serve();
        String item = "{\"imgId\":\"%s\",\"imgUrl\":\"http://127.0.0.1:" + server.getPort() + "/files/%s.png\",\"fileName\":\"%s.png\",\"fileType\":\"png\"}";
        // Two items joined by a comma become the body of the JSON list.
        Intent opened = editImage(server, String.format(item, "p1", "p1", "p1") + "," + String.format(item, "p2", "p2", "p2"));
        assertEquals(TaskPanelActivity.class.getName(), opened.getComponent().getClassName());

        TaskPanelActivity panel = Robolectric.buildActivity(TaskPanelActivity.class, opened).setup().get();
        ViewGroup panels = panel.findViewById(R.id.taskPanelContainer);
        // Waits until each picture has its own panel.
        waitFor(() -> panels.getChildCount() == 2);
        View decor = panel.getWindow().getDecorView();
        // Each round measures the decor exactly at 1920 by 1080 and lays it out before checking,
        // so the panel is laid out and can load its picture; the wait ends once p1 was fetched.
        waitFor(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1920, 1080);
            return fetched.contains("/files/p1.png");
        });
        // The pictures of later pages load when their panels are laid out.
        assertEquals(2, panels.getChildCount());
        // The compress-parameter call is recorded by its bare path.
        assertTrue(fetched.contains("/edu_work/work/findImageCompressParams"));
    }

    @Test
    public void undoAndRedoOnATaskWithNoPictureKeepTheScreenOpen() throws Exception {
        // "editImg" with an empty list (unlike "preview", it is not refused) opens the screen with no panel.
        TaskPanelActivity panel = Robolectric.buildActivity(TaskPanelActivity.class, editImage(serve(), "")).setup().get();
        // Undo and redo run with nothing to undo or redo.
        Finger.tap(panel.findViewById(R.id.undoPanelIv));
        Finger.tap(panel.findViewById(R.id.redoPanelIv));
        assertEquals(0, ((ViewGroup) panel.findViewById(R.id.taskPanelContainer)).getChildCount());
        // The screen is still open after both taps.
        assertFalse(panel.isFinishing());
    }

    /**
     * Polls up to 100 times at 50 ms, draining the main looper each round, then asserts the
     * condition once more so a timeout fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The backend: records each path, serves pictures under /files/ and answers the rest with an empty list. */
    private MockWebServer serve() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        return LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query is cut before recording, so a request for findImageCompressParams with
                // parameters is stored as the bare path.
                fetched.add(request.getPath().split("\\?")[0]);
                // Any /files/ path gets a short image/png body; everything else gets an empty list
                // in the status-200 envelope.
                if (request.getPath().startsWith("/files/")) return new MockResponse().setHeader("Content-Type", "image/png").setBody("png");
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":[]}");
            }
        });
    }

    /** The task page sends "editImg" with these pictures; returns the intent of the screen it opens. */
    private static Intent editImage(MockWebServer server, String list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWebActivity.class)
                .putExtra("workspace_url", server.url("/task").toString()).putExtra("workspace_name", "Tasks");
        TaskWebActivity task = Robolectric.buildActivity(TaskWebActivity.class, intent).setup().get();
        TaskBridgeWebView page = task.findViewById(R.id.generalWebview);
        ((BaseJsToNative) shadowOf(page).getJavascriptInterface("startNativeWithInfo")).getJsInfo(
                "{\"c\":\"task\",\"a\":\"editImg\",\"p\":{\"appCanEdit\":true,\"currentImgId\":\"p1\",\"isShowDownload\":false,\"schoolId\":\"s7\","
                        + "\"list\":[" + list + "]}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is started for a result, so its intent comes from the for-result queue; if
        // nothing was started, the call returns null and reading intent throws.
        return shadowOf(task).getNextStartedActivityForResult().intent;
    }
}
