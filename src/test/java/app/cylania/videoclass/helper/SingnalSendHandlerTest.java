package app.cylania.videoclass.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velmerel.kit.data.DataEngine;
import ai.velmerel.sdk.sdwan.transport.AbstractTransport;
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession;
import app.cylania.account.AccountManager;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.view.answer.AnswerPositionBean;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The answer-board signals the app builds, taken where they leave the app's own code for
 * the relay transport (which needs the native channel).
 */
@RunWith(RobolectricTestRunner.class)
public class SingnalSendHandlerTest {
    /** The relay session at the end of the app's send path; it keeps each frame instead of sending it. */
    static class Relay extends YCKTransportSession {
        final List<String> sent = new ArrayList<>();
        Relay() { super(AbstractTransport.SessionType.RealTime, 31L, 7L, 0); }
        @Override public int sendData(short index, ByteBuffer data, ByteBuffer context) {
            sent.add(StandardCharsets.UTF_8.decode(data).toString());
            return 1;
        }
    }

    private final Relay relay = new Relay();

    @Before
    public void inClass() throws Exception {
        app.cylania.videoclass.LiveClassTestSupport.backend("true"); // the answer-board reports go here
        AccountManager.Companion.getInstance().setUid(7L);
        DataEngine.Companion.getInstance().setTransportSession(relay);
        DataEngine.Companion.getInstance().start();
    }

    @After
    public void leave() {
        DataEngine.Companion.getInstance().stop();
        DataEngine.Companion.getInstance().setTransportSession(null);
    }

    /** A student hands in the answer: the board, the student (as text) and the state go out. */
    @Test
    public void submitNamesBoardStudentAndState() throws Exception {
        SingnalSendHandler.Companion.getInstance().sendAnswerSubmit(12L, 7L, 2);
        assertEquals(1, relay.sent.size());
        JSONObject json = new JSONObject(relay.sent.get(0));
        assertEquals("ab", json.getString("c"));
        assertEquals("submit", json.getString("a"));
        assertEquals(12L, json.getLong("wid"));
        assertEquals("7", json.getJSONObject("p").get("uid"));
        assertEquals(2, json.getJSONObject("p").getInt("state"));
        assertEquals("7", json.getJSONObject("remote").getString("uid"));
    }

    /** Opening the board is signalled for either board, so a student in class gets its wid; the new answer board's open carries its place, visible. */
    @Test
    public void openIsSentForEitherBoardWithThePlaceOnlyForTheNewOne() throws Exception {
        AnswerPositionBean place = new AnswerPositionBean(0.5f, 0.4f, 0.25f, 0.1f, false);
        ClassConfigManager.Companion.setOpenNewAnswerBoard(false);
        SingnalSendHandler.Companion.getInstance().sendAnswerOpen(12L, place);
        assertEquals(1, relay.sent.size());
        JSONObject old = new JSONObject(relay.sent.get(0));
        assertEquals("open", old.getString("a"));
        assertEquals(12L, old.getLong("wid"));
        assertFalse(old.has("p"));
        ClassConfigManager.Companion.setOpenNewAnswerBoard(true);
        SingnalSendHandler.Companion.getInstance().sendAnswerOpen(12L, place);
        JSONObject p = new JSONObject(relay.sent.get(1)).getJSONObject("p");
        assertTrue(p.getBoolean("visible"));
        assertEquals(0.25, p.getDouble("tx"), 1e-6);
    }
}
