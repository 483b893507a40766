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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.register.RegisterListAdapter;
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
@Config(qualifiers = StartAppTest.PHONE)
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
     * Jobs 68 and 62: the teacher opens the roster from the bottom bar's More; the row's reward button
     * gives the student a trophy, and the row counts it; the row's seat puts the student on a seat, whose
     * video then shows on the teacher's phone-size screen beside the teacher's own; the row's More removes
     * the student.
     */
    @Test
    public void teacherSeatsAndRewardsStudentFromRoster() throws Exception {
        c = LiveClass.createAsTeacher();
        // The student's app joins the call, which lists the student in the teacher's class.
        c.peer(c.student, "");
        LiveClass.waitFor(() -> ai.velmerel.sdk.api.NeuApi.session().getInCallUidList().contains(c.uid(c.student)), 90);
        LiveClass.click(root(), c.activity().getString(R.string.acc_more));
        // The More row scrolls sideways to the roster's item, as a user swipes it.
        RecyclerView more = root().findViewById(R.id.gvMoreView);
        String members = c.activity().getString(R.string.classroom_control_viewname);
        for (int i = 0; i < more.getAdapter().getItemCount() && LiveClass.find(more, members) == null; i++) {
            more.scrollToPosition(i);
            LiveClass.idle(100);
        }
        LiveClass.click(more, members);
        View[] seat = new View[1];
        LiveClass.waitFor(() -> (seat[0] = rosterRow(c.uid(c.student), R.id.ivRegisterSeat)) != null);
        assertNotNull("the roster lists the student", seat[0]);
        LiveClass.idle(1000);
        rosterRow(c.uid(c.student), R.id.ivRegisterReward).performClick();
        LiveClass.waitFor(() -> "1".contentEquals(((TextView) rosterRow(c.uid(c.student), R.id.tvRegisterRewardNum)).getText()));
        assertEquals("1", String.valueOf(((TextView) rosterRow(c.uid(c.student), R.id.tvRegisterRewardNum)).getText()));
        assertEquals(1, onServer(c.student).get("cupCount").getAsInt());
        LiveClass.idle(1000);
        rosterRow(c.uid(c.student), R.id.ivRegisterSeat).performClick();
        LiveClass.waitFor(() -> LiveClass.tile(c.activity(), c.uid(c.student)) != null);
        assertTrue(onServer(c.student).get("platForm").getAsBoolean());
        assertNotNull("the student's video shows", LiveClass.tile(c.activity(), c.uid(c.student)));
        assertNotNull("the teacher's own video shows on the teacher's seat", LiveClass.tile(c.activity(), c.uid(c.teacher)));
        View out = LiveClass.find(root(), c.activity().getString(R.string.vclass_fixed_user_out_class));
        assertTrue("the teacher's seat does not read \"Left the class\"", out == null || !out.isShown());
        // The row's More opens its menu; its Remove, once confirmed, takes the student out of the class.
        ShadowWindowManagerImpl windows = Shadow.extract(c.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        String remove = c.activity().getString(R.string.operation_text_remove);
        rosterRow(c.uid(c.student), R.id.ivRegisterMore).performClick();
        View[] menu = new View[1];
        LiveClass.waitFor(() -> {
            for (View v : windows.getViews()) if (LiveClass.find(v, remove) != null) menu[0] = v;
            return menu[0] != null;
        });
        assertNotNull("the row's menu opens", menu[0]);
        LiveClass.click(menu[0], remove);
        View[] ok = new View[1];
        LiveClass.waitFor(() -> {
            for (View v : windows.getViews()) if (v.findViewById(R.id.tvDialogOk) != null && v.findViewById(R.id.tvDialogOk).isShown()) ok[0] = v.findViewById(R.id.tvDialogOk);
            return ok[0] != null;
        });
        ok[0].performClick();
        LiveClass.waitFor(() -> c.backend.lessons.session(c.sessionId).kicks.containsKey(c.uid(c.student)));
        assertTrue(c.backend.lessons.session(c.sessionId).kicks.containsKey(c.uid(c.student)));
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

    /** Job 71: the teacher switches the seats to a single row from the seat bar's layout switch; the server keeps the layout. */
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
    }

    private JsonObject state() throws Exception {
        return c.as(c.teacher, "/edu_appserver/classroom/state/" + c.sessionId, "").getAsJsonObject("response");
    }

    /** Job 73: the class goes to the background; its mini window shows over other apps, and goes when the class is back in front. */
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
     * Job 74: the battery runs low in class: at 10 % (a level the reminder list holds) the class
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
     * Job 68: in a class whose names may change, the student renames itself from the roster's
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
        root().findViewById(R.id.tvRenameOk).performClick();
        LiveClass.waitFor(() -> {
            try {
                return "Ann".equals(onServer(c.student).get("nickname").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("Ann", onServer(c.student).get("nickname").getAsString());
    }

    /** Job 56: the teacher edits the chat page's announcement in its dialog; the class saves it on the server, then hands it to the chat page. */
    @Test
    public void teachersAnnouncementReachesChatPage() throws Exception {
        c = LiveClass.createAsTeacher();
        WebView chat = c.activity().findViewById(R.id.webViewIm);
        BaseJsToNative bridge = (BaseJsToNative) shadowOf(chat).getJavascriptInterface("startNativeWithInfo");
        bridge.getJsInfo("{\"c\":\"im\",\"a\":\"SUPPORT\",\"p\":{}}");
        bridge.getJsInfo("{\"c\":\"im\",\"a\":\"notice\",\"p\":{\"content\":\"Quiz soon\",\"groupId\":\"g1\"}}");
        LiveClass.waitFor(() -> root().findViewById(R.id.etCaContent) != null);
        ((TextView) root().findViewById(R.id.etCaContent)).setText("Quiz at ten");
        LiveClass.idle(1000);
        root().findViewById(R.id.tvCaConfirm).performClick();
        LiveClass.waitFor(() -> String.valueOf(shadowOf(chat).getLastEvaluatedJavascript()).contains("Quiz at ten"));
        assertEquals("Quiz at ten", c.backend.notices.get("g1"));
        assertTrue(String.valueOf(shadowOf(chat).getLastEvaluatedJavascript()).contains("\"content\":\"Quiz at ten\""));
    }
}
