/*
 * Loads a courseware URL on a port where nothing listens, through PPTX5WebClient on a
 * PPTX5WebView. The shadow of the underlying Android WebView runs normal start and finish
 * callbacks for every load. Because the page never signals support, the main looper is advanced in
 * 5-second steps until the client gives up through onRefreshFail. The test then checks the failed
 * URL, checks that the view now holds FILE_PPT_URL, and checks that the bundled runtime/home.html
 * asset has content.
 */
package app.cylania.videoclass.view.pptwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import java.io.InputStream;
import java.time.Duration;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When no courseware host answers, the courseware view ends on the bundled page. */
@RunWith(RobolectricTestRunner.class)
public class PPTX5WebClientTest {
    @Test
    public void unreachableCoursewareHostFallsBackToTheBundledPage() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        // The client reports the fallback to the backend.
        LocalServer.use(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                // Every request gets a success envelope, so the client's report of the fallback
                // gets a normal answer.
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":true}");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PPTX5WebView view = new PPTX5WebView(activity);
        PPTX5WebClient client = new PPTX5WebClient(activity, view);
        view.setWebViewClient(client);
        String[] failed = new String[1];
        // Only onRefreshFail is recorded, and it keeps the URL the client gave up on.
        client.setMOnLoadStateCallback(new PPTX5WebClient.IOnLoadStateCallback() {
            @Override public void onStartPage(WebView wv, String url) { }
            @Override public void onFishPage(String url) { }
            @Override public void onLoadError(long time, WebView wv, WebResourceRequest r, WebResourceError e) { }
            @Override public void onRefresh(int count) { }
            @Override public void onRefreshFail(WebView wv, String url) { failed[0] = url; }
        });
        // The engine (the system WebView under X5) starts and finishes each load; the page never reports PPT_SUPPORT.
        shadowOf((android.webkit.WebView) view.getView()).performSuccessfulPageLoadClientCallbacks();
        // Nothing listens on port 1 of localhost, so the courseware host cannot answer.
        client.setUrl("http://127.0.0.1:1/ppt/home.html?id=5&wid=3");
        // Runs at most 20 steps of 5 s each, 100 s of looper time in all, and stops as soon as
        // onRefreshFail has fired.
        for (int i = 0; i < 20 && failed[0] == null; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("http://127.0.0.1:1/ppt/home.html?id=5&wid=3", failed[0]);
        // After giving up, the client has moved the view to the bundled page's address.
        assertEquals(PPTX5WebClient.FILE_PPT_URL, view.getUrl());
        try (InputStream page = activity.getAssets().open("runtime/home.html")) {
            assertTrue(page.read() > 0);
        }
    }
}
