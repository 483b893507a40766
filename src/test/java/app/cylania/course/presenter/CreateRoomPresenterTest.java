/*
 * Checks, under Robolectric, that each of CreateRoomPresenter's two calls sends one request to the
 * expected server path and passes the reply on to the attached view. Each test primes a server
 * with a JSON reply and runs the presenter. It then reads the recorded request and checks the
 * calls list, which the view from LiveClassTestSupport.view fills with entries that the tests
 * match by method name and arguments.
 */
package app.cylania.course.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cylania.videoclass.LiveClassTestSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Create a class and book a class: the requests CreateRoomActivity's presenter sends. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomPresenterTest {
    /**
     * Filled through the view built in presenter(); each test reads it after the request to see
     * which view methods ran and with what.
     */
    private final List<String> calls = new ArrayList<>();
    private CourseContract.CreateRoomPresenter view; // the presenter holds its view weakly, as the screen holds it strongly

    private CreateRoomPresenter presenter() {
        CreateRoomPresenter p = new CreateRoomPresenter();
        view = LiveClassTestSupport.view(CourseContract.CreateRoomPresenter.class, calls);
        p.attach(view);
        return p;
    }

    @Test
    public void createClassPostsRoomDataAndHandsRoomToView() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{\"classroomNum\":246810}");
        HashMap<String, Object> room = new HashMap<>();
        room.put("name", "Maths");
        room.put("duration", 45);
        presenter().createClassRoom(room);
        RecordedRequest r = LiveClassTestSupport.next(server);
        assertEquals("/edu_appserver/classroom/create", r.getPath());
        String body = r.getBody().readUtf8();
        // Accepts the pair with or without a space after the colon, so the check holds however the
        // body's JSON is spaced.
        assertTrue(body, body.contains("\"name\": \"Maths\"") || body.contains("\"name\":\"Maths\""));
        assertEquals(1, calls.size());
        // The reply's classroom number, 246810, must reach createClassRoom, showing the reply was
        // parsed and forwarded.
        assertTrue(calls.get(0), calls.get(0).startsWith("createClassRoom[") && calls.get(0).contains("246810"));
    }

    @Test
    public void bookClassReturnsReservationIdAndStartTime() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{\"id\":\"r-77\"}");
        HashMap<String, Object> room = new HashMap<>();
        room.put("startTime", 1700000000000L);
        presenter().createSubscribeClassRoom(room);
        RecordedRequest r = LiveClassTestSupport.next(server);
        // startsWith leaves room for a query string after the path.
        assertTrue(r.getPath(), r.getPath().startsWith("/edu_appserver/prearrange/createV2"));
        // The reply carries only the id r-77, so the 1700000000000 in the result must come from
        // the request map's startTime.
        assertEquals("[createSubscribeResult[r-77, 1700000000000]]", calls.toString());
    }
}
