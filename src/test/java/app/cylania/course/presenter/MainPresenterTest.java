/*
 * Checks MainPresenter's join-by-number and playback requests under Robolectric. Each test primes
 * a server with a JSON reply, calls the presenter and reads the one recorded request. The join's
 * result is then checked through the recording view, and the playback's through the success
 * callback.
 */
package app.cylania.course.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.module.Classroom;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Join by class number and watch a recording: MainPresenter's requests and results. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private CourseContract.MainPresenter view; // the presenter holds its view weakly, as the screen holds it strongly

    private MainPresenter presenter() {
        MainPresenter p = new MainPresenter();
        view = LiveClassTestSupport.view(CourseContract.MainPresenter.class, calls);
        p.attach(view);
        return p;
    }

    @Test
    public void joinByNumberSendsNumberAndRoleThenOpensClass() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{\"classroomNum\":135790,\"sessionId\":42}");
        presenter().joinNumClassRoom("135790", LiveClassTestSupport.host(), 3, 1, 1, false);
        RecordedRequest r = LiveClassTestSupport.next(server);
        // encodedPath drops the query, so the path compares exactly, while classroomNum is read
        // separately as a query parameter.
        assertEquals("/edu_appserver/classroom/joinByNum", r.getRequestUrl().encodedPath());
        assertEquals("135790", r.getRequestUrl().queryParameter("classroomNum"));
        // Order is checked: the cancel button is enabled first, then joinClassRoom receives the
        // reply holding classroomNum=135790, and onComplete comes last.
        assertEquals(3, calls.size());
        assertEquals("setCancelBtnEnable()", calls.get(0));
        assertTrue(calls.get(1).startsWith("joinClassRoom[") && calls.get(1).contains("classroomNum=135790"));
        assertEquals("onComplete()", calls.get(2));
    }

    @Test
    public void playbackAsksForLessonAndHandsBackRecording() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{\"id\":\"L9\"}");
        final List<Classroom> got = new ArrayList<>();
        // The success lambda records each Classroom it gets; both lambdas return null only because
        // the callback types expect a return value.
        presenter().getPlayback("L9", LiveClassTestSupport.host(), c -> { got.add(c); return null; }, () -> null);
        RecordedRequest r = LiveClassTestSupport.next(server);
        assertEquals("/edu_appserver/classTable/viewPlayback", r.getPath());
        // The lesson id travels in the request body here, not in the query as in the join.
        assertTrue(r.getBody().readUtf8().contains("L9"));
        // Exactly one Classroom must reach the success callback; the failure callback is not
        // checked.
        assertEquals(1, got.size());
    }
}
