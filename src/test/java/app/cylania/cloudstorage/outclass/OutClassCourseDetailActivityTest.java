/*
 * Starts the preview screen with a courseware id in its intent, against a local server that
 * answers every path with an image-type courseware of three image URLs. It waits for the
 * courseware request, checks that its path ends in the id, and then polls the page tip until it
 * reads 1/3.
 */
package app.cylania.cloudstorage.outclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.R;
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

/** Course file preview: fetches edu_netdisk/coursewares/{id} and pages through its images. */
@RunWith(RobolectricTestRunner.class)
public class OutClassCourseDetailActivityTest {
    @Test
    public void fetchesCoursewareAndShowsItsPageCount() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets this same reply, and its three image URLs make three pages.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":{\"convertedType\":\"img\","
                        + "\"imgUrls\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\",\"http://127.0.0.1/c.png\"],"
                        + "\"md5\":\"\",\"name\":\"Lesson\",\"resourceUrl\":\"\"}}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutClassCourseDetailActivity.class)
                .putExtra("course_name", "Lesson").putExtra("course_id", "cw42")
                .putExtra("course_total_page", 1).putExtra("KEY_PREVIEW_TYPE", 1);
        OutClassCourseDetailActivity activity = Robolectric.buildActivity(OutClassCourseDetailActivity.class, intent).setup().get();
        RecordedRequest request;
        // Reads requests until the courseware call arrives, skipping any the screen makes first;
        // five seconds with no request fails the assert.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
        } while (!request.getPath().startsWith("/edu_netdisk/coursewares/"));
        // The id from the intent forms the last path segment.
        assertEquals("/edu_netdisk/coursewares/cw42", request.getPath());
        TextView tip = activity.findViewById(R.id.pageTipTv);
        // Polls for about five seconds for the tip to show page 1 of 3.
        for (int i = 0; i < 100 && !"1/3".contentEquals(tip.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1/3", tip.getText().toString());
    }
}
