package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.data.doodle.DoodleManager;
import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle;
import ai.velmerel.sdk.api.SdkHost;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import app.cylania.Contrast;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.StartAppTest;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.PageMessages;
import app.cylania.videoclass.control.ControlWindow;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow;
import backend.Accounts;
import backend.Lessons;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The class screen's tools (toolbox, class clock, in-class browser, screen share) on a live
 * class: the control is used as a user would, the result is looked for on the server or on the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE, shadows = PageMessages.class)
public class VideoAroundClassToolsTest {
    private LiveClass c;

    @After
    public void leave() throws Exception {
        SdkHost.backend().config.remove("classroom");
        if (c != null) c.leave();
    }

    private View root() {
        return c.activity().getWindow().getDecorView();
    }

    /** The last report the server got on this path for this class (of this event, unless null), or null. */
    static JsonObject report(LiveClass c, String path, Integer eventId) {
        JsonObject found = null;
        for (JsonObject r : c.backend.telemetry.reports.toArray(new JsonObject[0])) {
            JsonObject body = r.getAsJsonObject("body");
            if (r.get("path").getAsString().equals(path) && body.has("sessionId") && body.get("sessionId").getAsLong() == c.sessionId
                    && (eventId == null || body.has("eventId") && body.get("eventId").getAsInt() == eventId)) found = r;
        }
        return found;
    }

    /**
     * The teacher opens the answer board (multiple answers) from the toolbox, whose words read on the dark class screen; its window loads the tools page,
     * which the backend stand-in serves, the page's SUPPORT gets it the class's members and its
     * window id, and the server hears of the open. The student's sheet sends its answer to all (the
     * page's command); it reaches the teacher's sheet.
     */
    @Test
    public void toolboxAnswerSheetGetsStudentsAnswer() throws Exception {
        c = LiveClass.createAsTeacher();
        LiveClass.click(c.activity().getWindow().getDecorView(), c.activity().getString(R.string.vclass_control_tools));
        assertEquals(List.of(), Contrast.unreadable((View) c.activity().findViewById(R.id.rvWorkBox).getParent(), 3));
        LiveClass.click(c.activity().getWindow().getDecorView(), c.activity().getString(R.string.vclass_control_multi_answer_title));
        ControlWindow sheet = ControlWindowManager.Companion.getInstance().getWindows().values().stream()
                .filter(w -> "mmq".equals(w.getCategory())).findFirst().orElse(null);
        assertNotNull("an answer window", sheet);
        LiveClass.waitFor(() -> sheet.getMWebView() != null && shadowOf(sheet.getMWebView()).getLastLoadedUrl() != null);
        String url = PageMessages.find(sheet.getMWebView(), "/edu_h5/");
        assertTrue(url, url.contains("/edu_h5/tools/#/mmq?classroomId="));
        ((BaseJsToNative) shadowOf(sheet.getMWebView()).getJavascriptInterface("startNativeWithInfo")).getJsInfo("{\"c\":\"mmq\",\"a\":\"SUPPORT\",\"p\":{},\"b\":0}");
        LiveClass.waitFor(() -> PageMessages.find(sheet.getMWebView(), "\"a\":\"mem\"") != null);
        String sent = PageMessages.find(sheet.getMWebView(), "\"a\":\"mem\"");
        assertTrue(sent, sent.contains("\"wid\":" + sheet.getWid()));
        String path = "/edu_appserver/classroom/report";
        // Other events of the class (reported on the same path) can follow the open's.
        LiveClass.waitFor(() -> report(c, path, 5166) != null);
        assertNotNull("the server hears of the open", report(c, path, 5166));

        c.peer(c.student, "tool:{\"c\":\"mmq\",\"a\":\"answer\",\"wid\":" + sheet.getWid() + ",\"b\":1,\"p\":{\"uid\":\""
                + c.uid(c.student) + "\",\"nn\":\"Sam\",\"answer\":\"AC\"}}");
        LiveClass.waitFor(() -> PageMessages.find(sheet.getMWebView(), "\"answer\":\"AC\"") != null, 90);
        sent = PageMessages.find(sheet.getMWebView(), "\"answer\":\"AC\"");
        assertTrue(sent, sent.startsWith("javascript:window.NVBridge.send2Js("));
        assertTrue(sent, sent.contains("\"nn\":\"Sam\""));
    }

    /**
     * The class clock in the title runs; in a class that gathers speaking time, the
     * student's times reach the server when the class screen leaves (here the teacher ends it).
     */
    @Test
    public void classClockRunsAndSpeakingTimeReachesServer() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"gatherSpeech\":true}"));
        c = LiveClass.joinAsStudent();
        TextView clock = c.activity().findViewById(R.id.tvTitleCourseTime);
        LiveClass.waitFor(() -> clock.getText().length() > 0);
        String first = String.valueOf(clock.getText());
        LiveClass.waitFor(() -> !first.contentEquals(clock.getText()), 5);
        assertNotEquals(first, String.valueOf(clock.getText()));
        assertEquals(200, c.as(c.teacher, "/edu_appserver/classroom/end", "{\"sessionId\":" + c.sessionId + "}")
                .getAsJsonObject("responseHeader").get("status").getAsInt());
        Dialog told = LiveClass.dialog(c.activity().getString(R.string.class_end_by_teacher));
        LiveClass.click(told.getWindow().getDecorView(), c.activity().getString(R.string.sure));
        String path = "/edu_monitor_server/speech/upload";
        LiveClass.waitFor(() -> report(c, path, null) != null);
        assertNotNull("speaking times sent", report(c, path, null));
        assertEquals(c.uid(c.student), report(c, path, null).get("uid").getAsLong());
        assertTrue(report(c, path, null).getAsJsonObject("body").get("spokesInfo").isJsonArray());
    }

    /**
     * The teacher's client picks the student to share its browser (the shared browser's
     * switch command); the student's class tells the server it shares.
     */
    @Test
    public void studentPickedToShareBrowserTellsServer() throws Exception {
        c = LiveClass.joinAsStudent();
        c.peer(c.teacher, "app:{\"c\":\"shareBrowser\",\"a\":\"switch\",\"wid\":7,\"p\":{\"uid\":" + c.uid(c.student) + ",\"followed\":true}}");
        Lessons.Session s = c.backend.lessons.session(c.sessionId);
        LiveClass.waitFor(() -> s.browserShare != 0, 90);
        assertEquals(c.uid(c.student), s.browserShare);
    }

    /** The teacher starts syncing the in-class browser on its app; the student's class opens that page. */
    @Test
    public void teachersBrowserPageOpensForStudent() throws Exception {
        c = LiveClass.joinAsStudent();
        c.peer(c.teacher, "app:{\"c\":\"browser\",\"a\":\"ou\",\"wid\":9,\"p\":{\"url\":\"https://example.org/page\"}}");
        ControlWindowManager windows = ControlWindowManager.Companion.getInstance();
        LiveClass.waitFor(() -> windows.getBrowserControlWindow() != null, 90);
        assertEquals(9, windows.getBrowserWid());
        assertEquals("https://example.org/page", windows.getBrowserControlWindow().getMUrl());
    }

    /**
     * A member shares its screen from its computer, whose sharing client joins the call
     * under a screen uid ("809" ahead of the member's); the student's class screen shows the share.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void sharedScreenShowsOnStudentsClass() throws Exception {
        c = LiveClass.joinAsStudent();
        Accounts.User screen = new Accounts.User();
        screen.uid = Long.parseLong("809" + c.uid(c.teacher));
        screen.secret = "screen-" + screen.uid;
        screen.rid = c.teacher.get("rid").getAsString();
        // The stand-in's accounts are issued through registration only; the sharing client's is put in place.
        Field users = Accounts.class.getDeclaredField("users");
        users.setAccessible(true);
        synchronized (c.backend) {
            ((Map<Long, Accounts.User>) users.get(c.backend.accounts)).put(screen.uid, screen);
        }
        JsonObject client = new JsonObject();
        client.addProperty("uid", screen.uid);
        client.addProperty("secret", screen.secret);
        client.addProperty("rid", screen.rid);
        c.peer(client, "join"); // the sharing client only joins the call
        LiveClass.waitFor(() -> ClassConfigManager.Companion.isScreenOpen(), 90);
        assertTrue(ClassConfigManager.Companion.isScreenOpen());
        assertEquals(View.VISIBLE, c.activity().findViewById(R.id.rlShareContainer).getVisibility());
    }

    /** The teacher opens the pen tool's dialog, whose words read, and picks the dashed line; the blackboard's pen draws dashed; the bar's back folds it away. */
    @Test
    public void teacherPicksDashedLineInPenDialog() throws Exception {
        c = LiveClass.createAsTeacher();
        View bar = c.activity().findViewById(R.id.videoToolsLayout);
        LiveClass.click(bar.findViewById(R.id.itemToolsPen));
        assertEquals(List.of(), Contrast.unreadable(root().findViewById(R.id.itemPenToolsLayout), 3));
        LiveClass.click(root(), c.activity().getString(R.string.vclass_tools_dash_line));
        DoodleView board = (DoodleView) DoodleManager.instance().getWhiteboard(1L);
        assertEquals(DoodleStrokeStyle.DASH, board.settings().getStrokeStyle());
        // The tool bar's back folds the bar away.
        LiveClass.click(bar.findViewById(R.id.itemToolsBack));
        LiveClass.waitFor(() -> !bar.isShown());
        assertFalse("the tool bar folds away", bar.isShown());
    }

    /** The teacher opens the in-class browser from the toolbox, types an address and presses the keyboard's action key; the page loads. */
    @Test
    public void teacherTypesAddressInClassBrowser() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"enableBrowser\":true}"));
        c = LiveClass.createAsTeacher();
        LiveClass.click(root(), c.activity().getString(R.string.vclass_control_tools));
        LiveClass.click(root(), c.activity().getString(R.string.vclass_control_browser));
        ControlWindowManager windows = ControlWindowManager.Companion.getInstance();
        LiveClass.waitFor(() -> windows.getBrowserControlWindow() != null && windows.getBrowserControlWindow().getUrlInput() != null);
        BrowserControlWindow browser = windows.getBrowserControlWindow();
        EditText address = browser.getUrlInput();
        address.setText("example.org/lesson");
        address.onEditorAction(address.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals("https://example.org/lesson", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}
