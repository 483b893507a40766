package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.PageMessages;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.register.RegisterListAdapter;
import app.cylania.videoclass.view.register.RegisterListLayout;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.widget.dialog.common.DialogsManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The class screen's member controls (roster, seats and layout, the mini window, reminders and
 * the chat announcement), each started from its own control and checked on the server or on
 * this instance's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE, shadows = PageMessages.class)
public class VideoAroundClassMembersTest {
    private LiveClass c;

    @After
    public void leave() throws Exception {
        SdkHost.backend().config.remove("classroom");
        if (c != null) c.leave();
    }

    private View root() {
        return c.activity().getWindow().getDecorView();
    }

    /** The server's member-list entry of this user. */
    private JsonObject onServer(JsonObject user) throws Exception {
        JsonObject r = c.as(c.teacher, "/edu_appserver/classroom/member-list/" + c.sessionId, "").getAsJsonObject("response");
        for (JsonElement m : r.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("uid").getAsLong() == c.uid(user)) return m.getAsJsonObject();
        }
        return null;
    }

    /**
     * The teacher opens the roster from the bottom bar's More; its words read on the dark class screen; the row's reward button
     * gives the student a trophy, and the row counts it; the row's seat puts the student on a seat, whose
     * video then shows on the teacher's phone-size screen beside the teacher's own; a reward then shows on the
     * student's screen (the count inside the tile, the award's animation); the row's More removes
     * the student from the class and its call, and from the roster.
     */
    @Test
    public void teacherSeatsAndRewardsStudentFromRoster() throws Exception {
        c = LiveClass.createAsTeacher();
        // The student's app enters the class on its own screen and joins the call, which lists the student in the teacher's class.
        c.peer(c.student, "screen:tile");
        LiveClass.waitFor(() -> ai.velmerel.sdk.api.NeuApi.session().getInCallUidList().contains(c.uid(c.student)), 120);
        RecyclerView more = openRoster();
        View[] seat = new View[1];
        LiveClass.waitFor(() -> (seat[0] = rosterRow(c.uid(c.student), R.id.ivRegisterSeat)) != null, 60);
        assertNotNull("the roster lists the student", seat[0]);
        // The More panel stays over the class until the user's next tap outside it closes it (its layer takes that tap).
        if (more.isShown()) Finger.drag(LiveClass.find(root(), c.activity().getString(R.string.acc_more)), 0.5f, 0.5f, 0.5f, 0.5f);
        LiveClass.idle(1000);
        assertEquals(List.of(), Contrast.unreadable(root().findViewById(R.id.registerListLayout), 3));
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterReward));
        LiveClass.waitFor(() -> "1".contentEquals(((TextView) rosterRow(c.uid(c.student), R.id.tvRegisterRewardNum)).getText()));
        assertEquals("1", String.valueOf(((TextView) rosterRow(c.uid(c.student), R.id.tvRegisterRewardNum)).getText()));
        assertEquals(1, onServer(c.student).get("cupCount").getAsInt());
        LiveClass.idle(1000);
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterSeat));
        LiveClass.waitFor(() -> LiveClass.tile(c.activity(), c.uid(c.student)) != null);
        assertTrue(onServer(c.student).get("platForm").getAsBoolean());
        assertNotNull("the student's video shows", LiveClass.tile(c.activity(), c.uid(c.student)));
        assertNotNull("the teacher's own video shows on the teacher's seat", LiveClass.tile(c.activity(), c.uid(c.teacher)));
        View out = LiveClass.find(root(), c.activity().getString(R.string.vclass_fixed_user_out_class));
        assertTrue("the teacher's seat does not read \"Left the class\"", out == null || !out.isShown());
        // Both tiles lie in the seat column right of the board, also once the seat drawer has slid open.
        LiveClass.idle(3000);
        assertEquals("the student's tile lies in the seat column", "seat", LiveClass.place(c.activity(), c.uid(c.student)));
        assertEquals("the teacher's tile lies in the seat column", "seat", LiveClass.place(c.activity(), c.uid(c.teacher)));
        // Rewarded once more when seated, the student's screen shows the new count inside the tile and plays the award's animation.
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterReward));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER cups 2 in tile") && LiveClass.peerSaid("PEER award animation to tile at 2"), 30);
        assertTrue("on the student's screen the tile shows 2 cups inside it", LiveClass.peerSaid("PEER cups 2 in tile"));
        assertTrue("on the student's screen the award's cup flies to the tile", LiveClass.peerSaid("PEER award animation to tile at 2"));
        // On the teacher's screen the student's tile shows a cup picture beside its count, the teacher's tile the teacher's mark.
        ImageView cup = LiveClass.tile(c.activity(), c.uid(c.student)).findViewById(R.id.ivVideoCupNum);
        ImageView mark = LiveClass.tile(c.activity(), c.uid(c.teacher)).findViewById(R.id.ivVideoTeacherTag);
        LiveClass.waitFor(cup::isShown);
        assertTrue("the student's tile shows no cup", cup.isShown() && cup.getWidth() > 0 && cup.getDrawable() != null);
        assertTrue("the teacher's tile shows no mark", mark.isShown() && mark.getWidth() > 0 && mark.getDrawable() != null);
        // The roster's "Pens for all" gives every student the pen.
        LiveClass.click(root().findViewById(R.id.llRegisterListFootView), c.activity().getString(R.string.vclass_setting_all_pen));
        LiveClass.waitFor(() -> {
            try {
                return onServer(c.student).get("brush").getAsBoolean();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(onServer(c.student).get("brush").getAsBoolean());
        // The row's More opens its menu; its Remove, once confirmed, takes the student out of the class.
        ShadowWindowManagerImpl windows = Shadow.extract(c.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        String remove = c.activity().getString(R.string.operation_text_remove);
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterMore));
        View[] menu = new View[1];
        LiveClass.waitFor(() -> {
            for (View v : windows.getViews()) if (LiveClass.find(v, remove) != null) menu[0] = v;
            return menu[0] != null;
        });
        assertNotNull("the row's menu opens", menu[0]);
        // Its Seat swap lists the seated members to swap with, in words that read.
        LiveClass.click(menu[0], c.activity().getString(R.string.seat_exchange));
        android.app.Dialog swap = LiveClass.dialog(d -> d instanceof app.cylania.widget.dialog.common.ExchangeStudentDialog);
        RecyclerView swaps = swap.findViewById(R.id.exchange_students_recycler);
        LiveClass.waitFor(() -> swaps.getChildCount() > 0 && swaps.getHeight() > 0);
        assertTrue("the swap list shows its members", swaps.getChildCount() > 0 && swaps.getHeight() > 0);
        assertEquals(List.of(), Contrast.unreadable(swap.getWindow().getDecorView(), 3));
        LiveClass.click(swap.findViewById(R.id.classExchangeStudent_closeWindow));
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterMore));
        LiveClass.waitFor(() -> {
            for (View v : windows.getViews()) if (LiveClass.find(v, remove) != null && v.isShown()) menu[0] = v;
            return menu[0].isShown();
        });
        LiveClass.click(menu[0], remove);
        View[] ok = new View[1];
        LiveClass.waitFor(() -> {
            for (View v : windows.getViews()) if (v.findViewById(R.id.tvDialogOk) != null && v.findViewById(R.id.tvDialogOk).isShown()) ok[0] = v.findViewById(R.id.tvDialogOk);
            return ok[0] != null;
        });
        LiveClass.click(ok[0]);
        LiveClass.waitFor(() -> c.backend.lessons.session(c.sessionId).kicks.containsKey(c.uid(c.student)));
        assertTrue(c.backend.lessons.session(c.sessionId).kicks.containsKey(c.uid(c.student)));
        // The student leaves the call; the teacher's roster, a roll call, keeps the student's row as one who left.
        RegisterListAdapter rows = (RegisterListAdapter) ((RecyclerView) root().findViewById(R.id.rvRegisterList)).getAdapter();
        LiveClass.waitFor(() -> !ai.velmerel.sdk.api.NeuApi.session().getInCallUidList().contains(c.uid(c.student))
                && rows.getData().stream().anyMatch(u -> u.getUid() == c.uid(c.student) && u.isOffline()), 30);
        assertFalse("the student is out of the call", ai.velmerel.sdk.api.NeuApi.session().getInCallUidList().contains(c.uid(c.student)));
        assertTrue("the roster shows the student as gone", rows.getData().stream().anyMatch(u -> u.getUid() == c.uid(c.student) && u.isOffline()));
    }

    /**
     * The teacher seats the student from the roster and closes it: the student's tile, dragged by finger onto
     * the board's centre, lies on the board on both screens; dragged back it is on its seat again on both. With the
     * seat drawer closed from the seat bar, no tile lies over the board.
     */
    @Test
    public void teacherDragsSeatedStudentOntoBoardAndBack() throws Exception {
        seatStudentOnScreen();
        View tile = LiveClass.tile(c.activity(), c.uid(c.student)), board = root().findViewById(R.id.fragmentClassContainer);
        int[] t = new int[2], b = new int[2];
        tile.getLocationInWindow(t);
        board.getLocationInWindow(b);
        View bar = board.findViewById(R.id.courseBottomContainer);
        int[] e = new int[2];
        bar.getLocationInWindow(e);
        // The finger takes the tile by its middle to the middle of the board left of the seat column.
        float fx = (b[0] + (e[0] + bar.getWidth() - b[0]) / 2f - t[0]) / tile.getWidth(), fy = (b[1] + board.getHeight() / 2f - t[1]) / tile.getHeight();
        int w = tile.getWidth(), h = tile.getHeight(), x = t[0], y = t[1];
        Finger.drag(tile, 0.5f, 0.5f, fx, fy);
        LiveClass.idle(1000);
        assertEquals("on the teacher's screen the tile lies on the board", "board", LiveClass.place(c.activity(), c.uid(c.student)));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile on board"), 30);
        assertTrue("on the student's screen the tile lies on the board", LiveClass.peerSaid("PEER tile on board"));
        // Back to where its seat was, by its middle.
        tile.getLocationInWindow(t);
        Finger.drag(tile, 0.5f, 0.5f, (x + w / 2f - t[0]) / tile.getWidth(), (y + h / 2f - t[1]) / tile.getHeight());
        LiveClass.idle(1000);
        assertEquals("dragged back, the tile is on its seat", "seat", LiveClass.place(c.activity(), c.uid(c.student)));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile back on seat"), 30);
        assertTrue("on the student's screen it is back on its seat", LiveClass.peerSaid("PEER tile back on seat"));
        // The seat bar's close slides the drawer shut: a tile still in view lies right of the board, none over it.
        LiveClass.click(root().findViewById(R.id.ivCloseSeat));
        LiveClass.idle(3000);
        ViewGroup seats = root().findViewById(R.id.videoShowLayout);
        bar.getLocationInWindow(e);
        for (int i = 0; i < seats.getChildCount(); i++) {
            if (!(seats.getChildAt(i) instanceof VideoItemView) || !seats.getChildAt(i).isShown() || seats.getChildAt(i).getWidth() <= 1) continue;
            seats.getChildAt(i).getLocationInWindow(t);
            assertTrue("with the drawer closed, a tile lies over the board at x " + t[0], t[0] >= e[0] + bar.getWidth());
        }
    }

    /**
     * The teacher closes the seat drawer from the seat bar; the seat switch then shown opens it again: the tiles
     * are back in the seat column, whole beside the seat bar, on the teacher's screen and on the student's.
     */
    @Test
    public void teacherReopensSeatDrawerWithSwitch() throws Exception {
        seatStudentOnScreen();
        LiveClass.click(root().findViewById(R.id.ivCloseSeat));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile seat", "PEER tile off"), 30);
        assertEquals("closed, the student's tile has left", "off", LiveClass.place(c.activity(), c.uid(c.student)));
        LiveClass.click(root().findViewById(R.id.forScreenSwitch));
        LiveClass.idle(3000);
        int[] t = new int[2], s = new int[2];
        root().findViewById(R.id.stlLayout).getLocationInWindow(s);
        for (long uid : new long[] {c.uid(c.student), c.uid(c.teacher)}) {
            assertEquals("reopened, the tile is in the seat column", "seat", LiveClass.place(c.activity(), uid));
            LiveClass.tile(c.activity(), uid).getLocationInWindow(t);
            assertTrue("the tile ends left of the seat bar", t[0] + LiveClass.tile(c.activity(), uid).getWidth() <= s[0]);
        }
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile seat", "PEER tile off", "PEER tile seat"), 30);
        assertTrue("on the student's screen its tile is back in the seat column", LiveClass.peerSaid("PEER tile seat", "PEER tile off", "PEER tile seat"));
    }

    /**
     * In a single row the board and its page bar lie below the row: the teacher's next page turns the page on both
     * screens; back to Classic, the tiles are in the seat column again on both.
     */
    @Test
    public void singleRowLeavesPageBarFree() throws Exception {
        seatStudentOnScreen();
        LiveClass.click(root().findViewById(R.id.ivSeatSwitch));
        LiveClass.click(root(), c.activity().getString(R.string.vclass_seat_arrange_single_line));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile seat", "PEER tile off"), 30);
        LiveClass.idle(3000);
        TextView page = root().findViewById(R.id.coursePageTv);
        LiveClass.click(root().findViewById(R.id.courseNextPageIv));
        LiveClass.waitFor(() -> page.getText().toString().startsWith("2/"));
        assertTrue("the teacher's board turned to page 2", page.getText().toString().startsWith("2/"));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER page 2/"), 30);
        assertTrue("the student's board turned to page 2", LiveClass.peerSaid("PEER page 2/"));
        LiveClass.click(root().findViewById(R.id.ivCloseSeatMore));
        LiveClass.click(root(), c.activity().getString(R.string.vclass_seat_arrange_classic));
        LiveClass.idle(3000);
        assertEquals("the student's tile is in the seat column", "seat", LiveClass.place(c.activity(), c.uid(c.student)));
        assertEquals("the teacher's tile is in the seat column", "seat", LiveClass.place(c.activity(), c.uid(c.teacher)));
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER tile seat", "PEER tile off", "PEER tile seat"), 30);
        assertTrue("on the student's screen its tile is in the seat column", LiveClass.peerSaid("PEER tile seat", "PEER tile off", "PEER tile seat"));
    }

    /**
     * The teacher's class with the student's app in its own class screen; the teacher seats the student from the
     * roster and closes the roster with its X: the student's tile shows.
     */
    private void seatStudentOnScreen() throws Exception {
        c = LiveClass.createAsTeacher();
        c.peer(c.student, "screen:tile");
        LiveClass.waitFor(() -> ai.velmerel.sdk.api.NeuApi.session().getInCallUidList().contains(c.uid(c.student)), 120);
        RecyclerView more = openRoster();
        LiveClass.waitFor(() -> rosterRow(c.uid(c.student), R.id.ivRegisterSeat) != null, 60);
        // The More panel stays over the class until a touch outside it closes it (its layer takes that touch).
        if (more.isShown()) Finger.drag(LiveClass.find(root(), c.activity().getString(R.string.acc_more)), 0.5f, 0.5f, 0.5f, 0.5f);
        LiveClass.idle(1000);
        Finger.tapFound(() -> rosterRow(c.uid(c.student), R.id.ivRegisterSeat));
        LiveClass.waitFor(() -> LiveClass.tile(c.activity(), c.uid(c.student)) != null);
        LiveClass.idle(3000);
        LiveClass.click(root().findViewById(R.id.ivRegisterClose));
    }

    /**
     * Opens the roster from More once its Members item counts the student (2 in class), as a user waits for a
     * new member to show: the count's change rebinds that item, and a tap while it rebinds is lost. More's words read.
     */
    private RecyclerView openRoster() {
        LiveClass.click(root(), c.activity().getString(R.string.acc_more));
        RecyclerView more = root().findViewById(R.id.gvMoreView);
        String members = c.activity().getString(R.string.classroom_control_viewname);
        LiveClass.waitFor(() -> "2".contentEquals(((TextView) ((View) LiveClass.find(more, members).getParent()).findViewById(R.id.tvNum)).getText()), 60);
        assertEquals(List.of(), Contrast.unreadable((View) more.getParent(), 3));
        LiveClass.click(more, members);
        return more;
    }

    /** The view of this id in the roster's row of this member, once the row is on screen. */
    private View rosterRow(long uid, int id) {
        RecyclerView list = root().findViewById(R.id.rvRegisterList);
        if (list == null) return null;
        List<UserData> rows = ((RegisterListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getUid() != uid) continue;
            // The list scrolls to the row, as a user scrolls it.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) list.scrollToPosition(i);
            return h == null ? null : h.itemView.findViewById(id);
        }
        return null;
    }

    /**
     * The teacher switches the seats to a single row from the seat bar's layout switch; the server keeps
     * the layout; the single row's More opens the arrangements again.
     */
    @Test
    public void teacherSwitchesSeatLayout() throws Exception {
        c = LiveClass.createAsTeacher();
        int before = state().get("platformModelV2").getAsInt();
        LiveClass.click(root().findViewById(R.id.ivSeatSwitch));
        LiveClass.click(root(), c.activity().getString(R.string.vclass_seat_arrange_single_line));
        LiveClass.waitFor(() -> {
            try {
                return state().get("platformModelV2").getAsInt() != before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(state().get("platformModelV2").getAsInt() != before);
        // In a single row the seat strip's More takes a press and opens the seat arrangements.
        View more = root().findViewById(R.id.ivCloseSeatMore);
        LiveClass.waitFor(() -> more.isShown() && more.getHeight() > 0);
        LiveClass.click(more);
        assertTrue("the arrangements open", arrangements().isShown());
    }

    /**
     * The seat bar's layout switch opens the seat arrangements whole in the window, their words read, the members' + beside
     * its words: + raises the members shown, and Single row tapped there moves the seats on screen.
     */
    @Test
    public void teacherSetsMembersAndModeInArrangements() throws Exception {
        c = LiveClass.createAsTeacher();
        LiveClass.click(root().findViewById(R.id.ivSeatSwitch));
        View panel = arrangements(), plus = panel.findViewById(R.id.ibMembersIncrement), words = panel.findViewById(R.id.tvMaxMembersPrompt1);
        TextView count = panel.findViewById(R.id.tvMembersNum);
        // The count shows 0 until the class's seat count has come (the class state's signal).
        LiveClass.waitFor(() -> !count.getText().toString().equals("0"));
        int[] p = new int[2], w = new int[2], t = new int[2];
        panel.getLocationInWindow(p);
        assertTrue("the panel lies whole in the window", p[1] >= 0 && p[1] + panel.getHeight() <= root().getHeight() && p[0] + panel.getWidth() <= root().getWidth());
        assertEquals(List.of(), Contrast.unreadable(panel, 3));
        plus.getLocationInWindow(t);
        words.getLocationInWindow(w);
        assertTrue("+ lies beside its words", t[1] < w[1] + words.getHeight() && w[1] < t[1] + plus.getHeight());
        int members = Integer.parseInt(count.getText().toString());
        LiveClass.click(plus);
        assertEquals("+ raises the members shown", members + 1, Integer.parseInt(count.getText().toString()));
        View tile = LiveClass.tile(c.activity(), c.uid(c.teacher));
        tile.getLocationInWindow(t);
        int x = t[0], width = tile.getWidth();
        LiveClass.click(panel, c.activity().getString(R.string.vclass_seat_arrange_single_line));
        LiveClass.waitFor(() -> {
            tile.getLocationInWindow(t);
            return t[0] != x || tile.getWidth() != width;
        });
        assertTrue("the teacher's seat moves", t[0] != x || tile.getWidth() != width);
    }

    /** The seat arrangement dialog on screen, whose choices the seat bar's switch and the single row's More open. */
    private View arrangements() {
        return DialogsManager.Companion.getInstance().getSeatArrangeEditDialog(c.activity()).getChildView();
    }

    private JsonObject state() throws Exception {
        return c.as(c.teacher, "/edu_appserver/classroom/state/" + c.sessionId, "").getAsJsonObject("response");
    }

    /** The class goes to the background; its mini window shows over other apps, and goes when the class is back in front. */
    @Test
    public void miniWindowShowsInBackgroundUntilClassReturns() throws Exception {
        c = LiveClass.joinAsStudent();
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = Shadow.extract(c.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        c.screen.pause();
        LiveClass.idle(200);
        View mini = null;
        for (View v : windows.getViews()) if (v.findViewById(R.id.suspension_close_camera_window) != null) mini = v;
        assertNotNull("the mini window shows", mini);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) mini.getLayoutParams()).type);
        c.screen.resume();
        LiveClass.idle(200);
        assertFalse("the mini window goes", windows.getViews().contains(mini));
    }

    /**
     * The battery runs low in class: at 10 % (a level the reminder list holds) the class
     * screen shows the low-battery reminder, and below 20 % the title's battery warns.
     */
    @Test
    public void lowBatteryShowsReminderAndWarning() throws Exception {
        c = LiveClass.joinAsStudent();
        battery(10);
        String tip = c.activity().getString(R.string.power_low_tip), low = c.activity().getString(R.string.power_low);
        LiveClass.waitFor(() -> LiveClass.find(c.activity().findViewById(R.id.flReminder), tip) != null && LiveClass.find(root(), low) != null);
        assertNotNull(LiveClass.find(c.activity().findViewById(R.id.flReminder), tip));
        assertNotNull("the battery warning", LiveClass.find(root(), low));
    }

    private static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * In a class whose names may change, the student renames itself from the roster's
     * Rename; the server keeps the name for the class and tells the members.
     */
    @Test
    public void studentRenamesSelfFromRoster() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"nameModifyModel\":1}"));
        c = LiveClass.joinAsStudent();
        LiveClass.click(root(), c.activity().getString(R.string.classroom_control_viewname));
        LiveClass.click(root(), c.activity().getString(R.string.operation_text_rename));
        LiveClass.waitFor(() -> root().findViewById(R.id.etReName) != null);
        ((TextView) root().findViewById(R.id.etReName)).setText("Ann");
        LiveClass.idle(1000);
        LiveClass.click((View) root().findViewById(R.id.etReName).getParent(), c.activity().getString(R.string.sure));
        LiveClass.waitFor(() -> {
            try {
                return "Ann".equals(onServer(c.student).get("nickname").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("Ann", onServer(c.student).get("nickname").getAsString());
    }

    /**
     * A member looks for a name in the roster: Search opens the search field (the roster's words read), the search key
     * leaves the rows whose names hold it (none here), and Cancel brings every row back.
     */
    @Test
    public void studentSearchesRosterByName() throws Exception {
        c = LiveClass.joinAsStudent();
        LiveClass.click(root(), c.activity().getString(R.string.classroom_control_viewname));
        RecyclerView list = root().findViewById(R.id.rvRegisterList);
        RegisterListAdapter rows = (RegisterListAdapter) list.getAdapter();
        LiveClass.waitFor(() -> rows.getData().size() > 0);
        int all = rows.getData().size();
        assertTrue("the roster lists the members", all > 0);
        LiveClass.click(root().findViewById(R.id.llFunctionLayout), c.activity().getString(R.string.register_list_search));
        assertEquals(List.of(), Contrast.unreadable(root().findViewById(R.id.registerListLayout), 3));
        ((TextView) root().findViewById(R.id.etSearchKey)).setText("no such name");
        LiveClass.click(root().findViewById(R.id.ivSearchResult));
        LiveClass.waitFor(() -> rows.getData().size() == 0);
        assertEquals(0, rows.getData().size());
        LiveClass.click(root().findViewById(R.id.llSearchLayout), c.activity().getString(R.string.cancel));
        LiveClass.waitFor(() -> rows.getData().size() == all);
        assertEquals(all, rows.getData().size());
    }

    /** In a class whose names may change, a member finds itself in the roster, then the class screen closes; the roster's find-me refresh stops with it. */
    @Test
    public void rosterFindMeStopsWhenClassScreenCloses() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"nameModifyModel\":1}"));
        c = LiveClass.joinAsStudent();
        LiveClass.click(root(), c.activity().getString(R.string.classroom_control_viewname));
        LiveClass.waitFor(() -> rosterRow(c.uid(c.student), R.id.tvRegisterName) != null);
        RegisterListLayout roster = root().findViewById(R.id.registerListLayout);
        LiveClass.click(root().findViewById(R.id.llFunctionLayout), c.activity().getString(R.string.register_list_find_me));
        assertNotNull("find-me starts its refresh", roster.findMeTimer);
        LiveClass left = c;
        c = null;
        left.leave();
        assertTrue(roster.findMeTimer.getDisposable().isDisposed());
    }

    /** The teacher edits the chat page's announcement in its dialog; the class saves it on the server, then hands it to the chat page. */
    @Test
    public void teachersAnnouncementReachesChatPage() throws Exception {
        c = LiveClass.createAsTeacher();
        WebView chat = c.activity().findViewById(R.id.webViewIm);
        BaseJsToNative bridge = (BaseJsToNative) shadowOf(chat).getJavascriptInterface("startNativeWithInfo");
        bridge.getJsInfo("{\"c\":\"im\",\"a\":\"SUPPORT\",\"p\":{}}");
        bridge.getJsInfo("{\"c\":\"im\",\"a\":\"notice\",\"p\":{\"content\":\"Quiz soon\",\"groupId\":\"g1\"}}");
        LiveClass.waitFor(() -> root().findViewById(R.id.etCaContent) != null);
        assertEquals(List.of(), Contrast.unreadable((View) root().findViewById(R.id.rlEditorContent).getParent(), 3));
        ((TextView) root().findViewById(R.id.etCaContent)).setText("Quiz at ten");
        LiveClass.idle(1000);
        LiveClass.click(root().findViewById(R.id.llConfirm), c.activity().getString(R.string.sure));
        LiveClass.waitFor(() -> PageMessages.find(chat, "Quiz at ten") != null);
        assertEquals("Quiz at ten", c.backend.notices.get("g1"));
        assertTrue(PageMessages.find(chat, "Quiz at ten").contains("\"content\":\"Quiz at ten\""));
    }
}
