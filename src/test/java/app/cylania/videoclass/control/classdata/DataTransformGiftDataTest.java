/*
 * Checks that the gift list walks the pages of one session. A backend that answers every page with
 * a total of 45 and 120 points should get exactly three page requests, and the points should reach
 * the class config.
 */
package app.cylania.videoclass.control.classdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClassTestSupport;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts: the gift list is fetched page by page until the total is covered. */
@RunWith(RobolectricTestRunner.class)
public class DataTransformGiftDataTest {
    @Test
    public void giftListFetchesEveryPageAndKeepsPoints() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{\"content\":[],\"leftIntegral\":120,\"total\":45}");
        ClassConfigManager.Companion.setSessionId(31L);
        new DataTransformGiftData().getGiftList(LiveClassTestSupport.host(), 1);
        // Each page request carries the session id set above in its path and its page number
        // counted from 1.
        for (int page = 1; page <= 3; page++) {
            okhttp3.HttpUrl url = LiveClassTestSupport.next(server).getRequestUrl();
            assertEquals("/edu_appserver/classroomTools/gift/getList/31", url.encodedPath());
            assertEquals(String.valueOf(page), url.queryParameter("pageNumber"));
        }
        // Waiting 300 ms without seeing a fourth request shows that paging stops once the total is
        // covered, even though every page came back empty.
        assertNull(server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        assertEquals(120L, ClassConfigManager.Companion.getGiftIntegral());
    }
}
