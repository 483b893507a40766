package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.data.doodle.DoodleManager;
import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import ai.velmerel.sdk.console.ConsoleView;
import ai.velmerel.sdk.console.MonitorView;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.StartAppTest;
import app.cylania.base.dialog.OutInfoDialog;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.home.HomeActivity;
import app.cylania.test.DebugActivity;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.PageMessages;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.module.PanelView;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.register.RegisterListAdapter;
import app.cylania.videoclass.view.timer.TimeUtils;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.web.activity.WebViewActivity;
import app.cylania.widget.dialog.common.HandsUpListDialog;
import app.cylania.widget.dialog.common.InputNumberDialog;
import app.cylania.widget.dialog.common.group.DragGroupListDialog;
import app.cylania.widget.dialog.common.group.SetGroupNumberDialog;
import backend.Lessons;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmerel.account.NeuAccount;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live class through its own screens: this instance joins as a student through the device
 * check, and the teacher's actions reach its class screen as the events the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE, shadows = PageMessages.class)
public class VideoAroundClassActivityTest {
    private LiveClass c;

    @After
    public void leave() throws Exception {
        SdkHost.backend().config.remove("classroom");
        if (c != null) c.leave();
    }

    private String sid() {
        return "\"sessionId\":" + c.sessionId;
    }

    private void teacher(String path, String json) throws Exception {
        assertEquals(200, c.as(c.teacher, path, json).getAsJsonObject("responseHeader").get("status").getAsInt());
    }

    /** The student joins by the class number through the device check, into the call and the member list. */
    @Test
    public void studentJoinsByNumberIntoTheCall() throws Exception {
        c = LiveClass.joinAsStudent();
        Lessons.Member m = c.backend.lessons.session(c.sessionId).members.get(c.uid(c.student));
        assertEquals(2, m.role);
        assertEquals(2, ClassConfigManager.Companion.getRoleType());
        assertEquals(c.room.get("lessonId").getAsString(), ClassConfigManager.Companion.getLessonId());
    }

    /**
     * A join the SDK refuses: the student's SDK is still in another class's call when the class screen
     * joins; the SDK refuses the join, and the screen leaves for the retry page.
     */
    @Test
    public void joinTheSdkRefusesShowsRetryPage() throws Exception {
        c = LiveClass.open();
        long elsewhere = LiveClass.open().room.get("sessionId").getAsLong();
        c.beforeScreen = () -> {
            NeuApi.session().joinMultiparty(elsewhere, CallType.VIDEO_CALL);
            LiveClass.waitFor(() -> NeuApi.session().isInCall());
        };
        c.enterAsStudent();
        assertTrue("the class screen leaves", c.activity().isFinishing());
        Intent next = shadowOf(c.activity()).getNextStartedActivity();
        assertNotNull("the retry page opens", next);
        assertEquals(RetryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The account is kicked while the class joins: the class screen finishes at once and its teardown runs through. */
    @Test
    public void kickedWhileJoiningScreenFinishesAndTearsDown() throws Exception {
        c = LiveClass.open();
        c.beforeScreen = () -> ConstantUtils.needFinsh = true; // as HomeActivity.onAccountKicked sets it while joining
        c.enterAsStudent();
        assertTrue("the class screen leaves", c.activity().isFinishing());
        LiveClass joined = c;
        c = null;
        joined.leave();
        assertTrue(joined.activity().isDestroyed());
    }

    /** The class goes to the background and the system saves its state: the class's ids are in it, for a restore after the process is killed. */
    @Test
    public void backgroundSavesTheClassState() throws Exception {
        c = LiveClass.joinAsStudent();
        Bundle saved = new Bundle();
        c.screen.pause().stop().saveInstanceState(saved).restart().resume();
        assertEquals(c.sessionId, saved.getLong("SESSIONID"));
    }

    /** Debug's "monitor" switch on, the class screen shows the SDK's console with its monitor. */
    @Test
    public void monitorSwitchShowsTheConsoleInClass() throws Exception {
        LiveClass.click(Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(R.id.showMonitor));
        c = LiveClass.joinAsStudent();
        View[] monitor = new View[1];
        LiveClass.waitFor(() -> (monitor[0] = monitor(c.activity().getWindow().getDecorView())) != null);
        assertTrue(monitor[0].getParent() instanceof ConsoleView);
    }

    private static View monitor(View v) {
        if (v instanceof MonitorView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View m = monitor(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    /** The teacher's trophy shows on the student's own video tile. */
    @Test
    public void rewardFromTeacherShowsOnStudentTile() throws Exception {
        c = LiveClass.joinAsStudent();
        teacher("/edu_appserver/classroom/awardCup/" + c.sessionId,
                "{\"members\":[" + c.uid(c.student) + "],\"count\":[2],\"opsAll\":false,\"displayMode\":1,\"from\":0}");
        TextView[] cups = new TextView[1];
        LiveClass.waitFor(() -> {
            VideoItemView tile = ClassDataManager.Companion.getInstance().getMDataCreateManager()
                    .getUserDataChangeManager().findVideoItemView(c.uid(c.student));
            cups[0] = tile == null ? null : tile.findViewById(R.id.tvVideoCupNum);
            return cups[0] != null && "2".contentEquals(cups[0].getText());
        });
        assertEquals("2", String.valueOf(cups[0].getText()));
    }

    /** The teacher mutes everyone; the student's microphone closes. */
    @Test
    public void muteAllClosesStudentMicrophone() throws Exception {
        c = LiveClass.joinAsStudent();
        assertTrue(LiveClass.me().isOpenMic());
        teacher("/edu_appserver/classroom/device", "{" + sid() + ",\"selfOps\":false,\"members\":[],\"opsAll\":true,"
                + "\"allowSelfOpen\":true,\"control\":false,\"device\":0}");
        LiveClass.waitFor(() -> !LiveClass.me().isOpenMic());
        assertFalse(LiveClass.me().isOpenMic());
        assertFalse(c.backend.lessons.session(c.sessionId).members.get(c.uid(c.student)).mic);
    }

    /** Drawing rights from the teacher reach the student. */
    @Test
    public void brushRightsReachStudent() throws Exception {
        c = LiveClass.joinAsStudent();
        assertFalse(LiveClass.me().isBrush());
        teacher("/edu_appserver/classroom/brush", "{" + sid() + ",\"stuIds\":[" + c.uid(c.student) + "],\"status\":true}");
        LiveClass.waitFor(() -> LiveClass.me().isBrush());
        assertTrue(LiveClass.me().isBrush());
    }

    /** The teacher locks the class; the student's screen enters lock mode. */
    @Test
    public void lockModeReachesStudent() throws Exception {
        c = LiveClass.joinAsStudent();
        teacher("/edu_appserver/classroom/lockScreen", "{" + sid() + ",\"control\":1}");
        LiveClass.waitFor(() -> ClassConfigManager.Companion.getMIsLockMode());
        assertTrue(ClassConfigManager.Companion.getMIsLockMode());
    }

    /**
     * The teacher turns lock mode on and off in the class settings (More functions, whose words read); the
     * class state follows, and so does what a student's app reads when it joins.
     */
    @Test
    public void teacherLocksClassFromSettings() throws Exception {
        c = LiveClass.createAsTeacher();
        LiveClass.idle(1000);
        LiveClass.click(c.activity().findViewById(R.id.ivTitleSetting));
        LiveClass.click(c.activity().getWindow().getDecorView(), c.activity().getString(R.string.setting_item_auxiliary_function));
        View lock = c.activity().findViewById(R.id.llSettingAuxiliaryLayout);
        assertEquals(List.of(), Contrast.unreadable(c.activity().findViewById(R.id.llSettingRootView), 3));
        LiveClass.click(lock, c.activity().getString(R.string.vclass_setting_item_open));
        LiveClass.waitFor(() -> c.backend.lessons.session(c.sessionId).lockScreen == 1);
        assertTrue(ClassConfigManager.Companion.getMIsLockMode());
        assertEquals(1, joined("lockScreen"));
        LiveClass.click(lock, c.activity().getString(R.string.vclass_setting_item_close));
        LiveClass.waitFor(() -> c.backend.lessons.session(c.sessionId).lockScreen == 0);
        assertFalse(ClassConfigManager.Companion.getMIsLockMode());
        assertEquals(0, joined("lockScreen"));
    }

    /** This value of the class the student's app reads when it joins by number. */
    private int joined(String key) throws Exception {
        return c.as(c.student, "/edu_appserver/classroom/joinByNum?classroomNum=" + ClassConfigManager.Companion.getClassroomNum()
                + "&mic=1&camera=0&joinMode=3", "").getAsJsonObject("response").get(key).getAsInt();
    }

    /**
     * The student turns microphone and camera off with the switches of the class
     * settings, whose words read; the class's own state, the server and the student's own roster row follow.
     */
    @Test
    public void studentTurnsOffMicAndCameraInSettings() throws Exception {
        c = LiveClass.joinAsStudent();
        assertTrue(LiveClass.me().isOpenMic() && LiveClass.me().isOpenCamera());
        LiveClass.idle(1000);
        LiveClass.click(c.activity().findViewById(R.id.ivTitleSetting));
        LiveClass.idle(1000);
        View video = c.activity().findViewById(R.id.llSettingVideoLayout);
        assertEquals(List.of(), Contrast.unreadable(c.activity().findViewById(R.id.llSettingRootView), 3));
        for (int text : new int[] {R.string.classroom_microphone, R.string.classroom_camera}) {
            assertTrue("the switch is on screen", LiveClass.find(video, c.activity().getString(text)).getGlobalVisibleRect(new Rect()));
            LiveClass.click(video, c.activity().getString(text));
        }
        LiveClass.waitFor(() -> !LiveClass.me().isOpenMic() && !LiveClass.me().isOpenCamera());
        assertFalse(LiveClass.me().isOpenMic());
        assertFalse(LiveClass.me().isOpenCamera());
        Lessons.Member me = c.backend.lessons.session(c.sessionId).members.get(c.uid(c.student));
        LiveClass.waitFor(() -> !me.mic && !me.camera);
        assertFalse(me.mic);
        assertFalse(me.camera);
        // The server's word back on the microphone: the student is muted.
        String muted = c.activity().getString(R.string.vclass_close__mute);
        LiveClass.waitFor(() -> toasted(muted));
        assertTrue(toasted(muted));
        // The bar's "Raise hand" lies under its hand picture, as the other items' words under theirs.
        View word = LiveClass.find(c.activity().findViewById(R.id.vclassBottomTools), c.activity().getString(R.string.handup));
        View hand = ((View) word.getParent()).findViewById(R.id.handUp);
        int[] w = new int[2], h = new int[2];
        word.getLocationInWindow(w);
        hand.getLocationInWindow(h);
        assertTrue("the word at y " + w[1] + ", its picture at " + h[1] + "-" + (h[1] + hand.getHeight()), hand.isShown() && w[1] >= h[1] + hand.getHeight());
        // The student's own row in the roster shows the camera off too.
        LiveClass.click(c.activity().getWindow().getDecorView(), c.activity().getString(R.string.classroom_control_viewname));
        ImageView[] cam = new ImageView[1];
        LiveClass.waitFor(() -> (cam[0] = ownRosterCamera()) != null);
        assertEquals(R.drawable.tools_item_camera_off_selected, shadowOf(cam[0].getDrawable()).getCreatedFromResId());
    }

    /** Whether the class showed a toast of this text (its toasts show their text in a view of their own). */
    private static boolean toasted(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() instanceof TextView && text.contentEquals(((TextView) t.getView()).getText()));
    }

    /** The camera button of this member's own row in the roster, once the row is on screen. */
    private ImageView ownRosterCamera() {
        RecyclerView list = c.activity().getWindow().getDecorView().findViewById(R.id.rvRegisterList);
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            UserData row = ((RegisterListAdapter) list.getAdapter()).getData().get(h.getBindingAdapterPosition());
            if (row.getUid() == LiveClass.me().getUid()) return h.itemView.findViewById(R.id.ivRegisterCam);
        }
        return null;
    }

    /** On a phone-size screen the student's class shows the teacher's video, the teacher's app in the call. */
    @Test
    public void studentSeesTeachersVideo() throws Exception {
        c = LiveClass.joinAsStudent();
        c.peer(c.teacher, "");
        LiveClass.waitFor(() -> NeuApi.session().getInCallUidList().contains(c.uid(c.teacher))
                && LiveClass.tile(c.activity(), c.uid(c.teacher)) != null, 90);
        assertNotNull(LiveClass.tile(c.activity(), c.uid(c.teacher)));
    }

    /**
     * Gifts are on from the class's start: the student, on the other app, sends five of a gift from the gift window that
     * opens there at once; the teacher's messages show it, and the row goes after its time for good (the student's next
     * gift does not bring it back). The teacher's window (the gifts received, in their refresh list)
     * closes by its X, and Tools → Gifts brings it back with its switch on.
     */
    @Test
    public void studentsGiftShowsInTeachersMessages() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"openGift\":true,\"showGift\":true}"));
        c = LiveClass.createAsTeacher();
        c.peer(c.student, "screen:gift");
        LiveClass.waitFor(() -> NeuApi.session().getInCallUidList().contains(c.uid(c.student)), 90);
        View root = c.activity().getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.giftSendList).getParent() instanceof SmartRefreshLayout);
        View messages = root.findViewById(R.id.msg_recycleview);
        // The student picked x5 in its window: the teacher's row shows the gift and its count.
        LiveClass.waitFor(() -> LiveClass.find(messages, "x5") != null, 90);
        wholeRow(root, c.activity().getString(R.string.vclass_msg_gift_teacher));
        wholeRow(root, "x5");
        // The row goes after its time and stays gone when the student's next gift (x1) comes.
        LiveClass.waitFor(() -> LiveClass.find(messages, "x5") == null);
        assertNull("the gift row is gone after its time", LiveClass.find(messages, "x5"));
        LiveClass.waitFor(() -> LiveClass.find(messages, "x1") != null, 30);
        assertNotNull("the next gift's row", LiveClass.find(messages, "x1"));
        assertNull("the expired row stays gone", LiveClass.find(messages, "x5"));
        // The X closes the window.
        LiveClass.click(root.findViewById(R.id.giftCloseBtn));
        assertFalse("the X closes the gift window", root.findViewById(R.id.giftSendList).isShown());
        // Tools → Gifts brings it back (the message rows lie above the bottom bar).
        LiveClass.click(root, c.activity().getString(R.string.vclass_control_tools));
        LiveClass.click(root.findViewById(R.id.rvWorkBox), c.activity().getString(R.string.dialog_title_gift));
        assertTrue("Gifts shows the window again", root.findViewById(R.id.giftSendList).isShown());
        // Its words read once it has faded in.
        LiveClass.waitFor(() -> Contrast.unreadable(root.findViewById(R.id.giftRootLayout), 3).isEmpty());
        assertEquals(List.of(), Contrast.unreadable(root.findViewById(R.id.giftRootLayout), 3));
        aboveBar(root, root.findViewById(R.id.giftRootLayout));
        assertTrue("the switch shows gifts on", ((CompoundButton) root.findViewById(R.id.giftConfigBtn)).isChecked());
    }

    /** The teacher splits the class into groups and starts the discussion. */
    @Test
    public void groupDiscussionStartsForStudent() throws Exception {
        c = LiveClass.joinAsStudent();
        teacher("/edu_appserver/classroom/previewGroupDiscussion/" + c.sessionId, "{\"groupCnt\":1}");
        teacher("/edu_appserver/classroom/startGroupDiscussion/" + c.sessionId, "{\"isPage\":false}");
        LiveClass.waitFor(() -> ClassConfigManager.Companion.getGroupStatus() == 2);
        assertEquals(2, ClassConfigManager.Companion.getGroupStatus());
    }

    /** The teacher sets two groups from More → Groups, whose list shows the student's name, and starts their discussion, which the server answers. */
    @Test
    public void teacherStartsDiscussionInTwoGroups() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"groupDiscuss\":true}"));
        c = LiveClass.createAsTeacher();
        c.as(c.student, "/edu_appserver/userprofile/modifyNickname", "{\"nickname\":\"PriyaNair\"}");
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(root, c.activity().getString(R.string.acc_more));
        LiveClass.click(root, c.activity().getString(R.string.vclass_group_discussion));
        Dialog number = LiveClass.dialog(d -> d instanceof SetGroupNumberDialog);
        assertEquals(List.of(), Contrast.unreadable(number.getWindow().getDecorView(), 3));
        LiveClass.click(number.findViewById(R.id.ibMembersIncrement));
        LiveClass.click(number.findViewById(R.id.btnNext));
        Dialog groups = LiveClass.dialog(d -> d instanceof DragGroupListDialog);
        LiveClass.waitFor(() -> LiveClass.find(groups.getWindow().getDecorView(), "PriyaNair") != null);
        assertNotNull("the list shows the student's name", LiveClass.find(groups.getWindow().getDecorView(), "PriyaNair"));
        assertEquals(List.of(), Contrast.unreadable(groups.getWindow().getDecorView(), 3));
        assertEquals(c.activity().getString(R.string.vclass_group_number_prompt, 2), String.valueOf(((TextView) groups.findViewById(R.id.tvGroupNumber)).getText()));
        TextView action = groups.findViewById(R.id.btnDiscussAction);
        LiveClass.click(action);
        String stop = c.activity().getString(R.string.vclass_stop_discussion);
        LiveClass.waitFor(() -> stop.contentEquals(action.getText()));
        assertEquals(stop, String.valueOf(action.getText()));
        assertEquals(List.of(), Contrast.unreadable(groups.getWindow().getDecorView(), 3));
    }

    /** The teacher taps the group count in More → Groups and types 4 in its number pad; the count shows 4. */
    @Test
    public void teacherTypesGroupCount() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"groupDiscuss\":true}"));
        c = LiveClass.createAsTeacher();
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(root, c.activity().getString(R.string.acc_more));
        LiveClass.click(root, c.activity().getString(R.string.vclass_group_discussion));
        Dialog number = LiveClass.dialog(d -> d instanceof SetGroupNumberDialog);
        LiveClass.click(number.findViewById(R.id.tvMembersNum));
        Dialog pad = LiveClass.dialog(d -> d instanceof InputNumberDialog);
        ((EditText) pad.findViewById(R.id.etNumber)).setText("4");
        LiveClass.click(pad.findViewById(R.id.tvSure));
        assertEquals("4", String.valueOf(((TextView) number.findViewById(R.id.tvMembersNum)).getText()));
    }

    /** The teacher hides raised-hand effects; the student's class stops showing them. */
    @Test
    public void handEffectSwitchReachesStudent() throws Exception {
        c = LiveClass.joinAsStudent();
        LiveClass.waitFor(() -> NewSpUtils.getBoolean("is_show_hand", false));
        teacher("/edu_appserver/classroom/raiseHandAnimation", "{" + sid() + ",\"control\":0}");
        LiveClass.waitFor(() -> !NewSpUtils.getBoolean("is_show_hand", true));
        assertFalse(NewSpUtils.getBoolean("is_show_hand", true));
    }

    /** The teacher removes the student, who is told so, leaves the class and its call, and cannot come back for the minutes given. */
    @Test
    public void kickedStudentLeavesTheClass() throws Exception {
        c = LiveClass.joinAsStudent();
        // The app drops a kick stamped before its join time, read from the SDK's server clock, which runs on the
        // host's looper clock here: the server's real clock is let pass it first.
        long joined = NeuAccount.INSTANCE.getServersTime();
        while (System.currentTimeMillis() <= joined) Thread.sleep(10);
        teacher("/edu_appserver/classroom/kick", "{" + sid() + ",\"stuId\":" + c.uid(c.student) + ",\"kickMinutes\":5}");
        Dialog told = LiveClass.dialog(c.activity().getString(R.string.moveout_classroom));
        LiveClass.click(told.getWindow().getDecorView(), c.activity().getString(R.string.sure));
        assertTrue(c.activity().isFinishing());
        LiveClass.waitFor(() -> !NeuApi.session().isInCall());
        assertFalse("the removed student's SDK is out of the call", NeuApi.session().isInCall());
        assertEquals(6004, c.as(c.student, "/edu_appserver/classroom/joinByNum?classroomNum=" + c.room.get("classroomNum").getAsString()
                + "&mic=1&camera=0&joinMode=3", "").getAsJsonObject("responseHeader").get("status").getAsInt());
    }

    /** The teacher ends the class; the student's screen says so and closes, a normal exit. */
    @Test
    public void endedClassClosesStudentScreen() throws Exception {
        c = LiveClass.joinAsStudent();
        teacher("/edu_appserver/classroom/end", "{" + sid() + "}");
        Dialog told = LiveClass.dialog(c.activity().getString(R.string.class_end_by_teacher));
        View said = LiveClass.find(told.getWindow().getDecorView(), c.activity().getString(R.string.class_end_by_teacher));
        assertTrue("the message shows in its window", said.isShown() && said.getHeight() > 0 && said.getBottom() <= ((View) said.getParent()).getHeight());
        assertEquals(List.of(), Contrast.unreadable(told.getWindow().getDecorView(), 3));
        LiveClass.click(told.getWindow().getDecorView(), c.activity().getString(R.string.sure));
        assertTrue(c.activity().isFinishing());
        assertTrue(ConstantUtils.isNormallyQuitClassTag);
        assertEquals(c.room.get("lessonId").getAsString(), ConstantUtils.lessonId);
    }

    /**
     * The teacher turns raised-hand reminders on in Settings; the student presses and releases "Raise hand" on the other
     * app; the teacher's messages show it as a row wholly in the window, whose button opens the list of raised hands. The
     * student's row there shows its name in the window; the row's microphone turns the student's microphone off, its seat
     * icon seats the student and its board icon puts it on the board.
     */
    @Test
    public void teacherSeesStudentsRaisedHand() throws Exception {
        c = LiveClass.createAsTeacher();
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(c.activity().findViewById(R.id.ivTitleSetting));
        LiveClass.click(root, c.activity().getString(R.string.setting_item_auxiliary_function));
        LiveClass.click(c.activity().findViewById(R.id.cbReminderHandUp));
        LiveClass.click(c.activity().findViewById(R.id.llDialogClose));
        c.as(c.student, "/edu_appserver/userprofile/modifyNickname", "{\"nickname\":\"Ravi\"}");
        c.peer(c.student, "screen:hand");
        String raised = c.activity().getString(R.string.vclass_msg_item_handup);
        LiveClass.waitFor(() -> LiveClass.find(root.findViewById(R.id.msg_recycleview), raised) != null, 90);
        wholeRow(root, raised);
        // The list may rebind its rows meanwhile: the finger takes the button of the row that shows then. A rebind while
        // the finger is down (a join row expiring, the student's state coming in) cancels the touch: the user taps again.
        for (int i = 0; i < 3 && !c.activity().getMHandsUpListDialog().isShowing(); i++) {
            Finger.tapFound(() -> {
                View text = LiveClass.find(root.findViewById(R.id.msg_recycleview), raised);
                return text == null ? null : ((View) text.getParent()).findViewById(R.id.msg_btn);
            });
            LiveClass.waitFor(() -> c.activity().getMHandsUpListDialog().isShowing(), 5);
        }
        Dialog list = LiveClass.dialog(d -> d instanceof HandsUpListDialog);
        TextView title = list.findViewById(R.id.handList_studentNames);
        String one = c.activity().getString(R.string.classroom_handlistname, 1);
        LiveClass.waitFor(() -> one.contentEquals(title.getText()), 90);
        assertEquals(one, String.valueOf(title.getText()));
        // A hand stays up the class's raisingTime (5 s): the teacher has the time to work its row.
        LiveClass.idle(1500);
        assertEquals(one, String.valueOf(title.getText()));
        assertEquals(List.of(), Contrast.unreadable(list.getWindow().getDecorView(), 3));
        // The row's microphone turns the student's microphone (on) off: its own state, and the row's icon with it. The row is
        // rebound when the student's hand runs out and goes up again: a touch that rebind cancels, the user taps again.
        RecyclerView rows = list.findViewById(R.id.handList_students);
        for (int i = 0; i < 3 && !LiveClass.peerSaid("PEER mic on", "PEER mic off"); i++) {
            Finger.tapFound(() -> control(rows, R.id.handList_studentMicrophone));
            LiveClass.waitFor(() -> LiveClass.peerSaid("PEER mic on", "PEER mic off"), 15);
        }
        assertTrue("the student's microphone turns off", LiveClass.peerSaid("PEER mic on", "PEER mic off"));
        ImageView[] mic = new ImageView[1];
        LiveClass.waitFor(() -> (mic[0] = (ImageView) control(rows, R.id.handList_studentMicrophone)) != null
                && shadowOf(mic[0].getDrawable()).getCreatedFromResId() == R.drawable.tools_item_mic_off_selected);
        assertEquals(R.drawable.tools_item_mic_off_selected, shadowOf(mic[0].getDrawable()).getCreatedFromResId());
        // The row's seat icon seats the student; its board icon puts the student on the board. A touch that a rebind
        // cancels, or the row leaving the list as the student's hand runs out (a few seconds), the user taps again.
        for (int i = 0; i < 5 && !"seat".equals(LiveClass.place(c.activity(), c.uid(c.student))); i++) {
            Finger.tapFound(() -> control(rows, R.id.handList_studentPlatform));
            LiveClass.waitFor(() -> "seat".equals(LiveClass.place(c.activity(), c.uid(c.student))));
        }
        assertEquals("seat", LiveClass.place(c.activity(), c.uid(c.student)));
        for (int i = 0; i < 5 && !"board".equals(LiveClass.place(c.activity(), c.uid(c.student))); i++) {
            Finger.tapFound(() -> control(rows, R.id.handList_onblackboard));
            LiveClass.waitFor(() -> "board".equals(LiveClass.place(c.activity(), c.uid(c.student))));
        }
        assertEquals("board", LiveClass.place(c.activity(), c.uid(c.student)));
    }

    /** The control of the student Ravi's row in the hands-up list, once its name shows in a row that stays (not one leaving it). */
    private static View control(RecyclerView rows, int id) {
        View name = LiveClass.find(rows, "Ravi");
        return name == null || !name.getGlobalVisibleRect(new Rect()) || rows.getChildAdapterPosition((View) name.getParent()) == RecyclerView.NO_POSITION
                ? null : ((View) name.getParent()).findViewById(id);
    }

    /** The class message row that shows this text lies wholly in the window, above the bottom bar. */
    private static void wholeRow(View root, String text) {
        View row = LiveClass.find(root.findViewById(R.id.msg_recycleview), text);
        assertNotNull("no message row shows \"" + text + "\"", row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        aboveBar(root, row);
    }

    /** The view lies wholly inside the window, above the bottom bar. */
    private static void aboveBar(View root, View view) {
        int[] at = new int[2], bar = new int[2];
        view.getLocationInWindow(at);
        root.findViewById(R.id.vclassBottomTools).getLocationInWindow(bar);
        assertTrue("the view lies at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + ", the bottom bar's top at " + bar[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= bar[1]);
    }

    /**
     * A chat message from the teacher's chat page travels over the class's data channel and
     * the student's class screen hands it on to its own chat page (pages on the IM host, which tell
     * the app over the bridge that they are loaded; the backend stand-in serves them). The student
     * answers: the chat page's message box opens the input dialog, whose send control hands the
     * text to the chat page.
     */
    @Test
    public void teachersChatMessageReachesStudentsChatPage() throws Exception {
        c = LiveClass.joinAsStudent();
        WebView chat = c.activity().findViewById(R.id.webViewIm);
        ((BaseJsToNative) shadowOf(chat).getJavascriptInterface("startNativeWithInfo")).getJsInfo("{\"c\":\"im\",\"a\":\"SUPPORT\",\"p\":{}}");
        c.peer(c.teacher, "{\"c\":\"im\",\"a\":\"pivate_chat\",\"p\":{\"content\":\"Open page 3\"}}");
        LiveClass.waitFor(() -> PageMessages.find(chat, "Open page 3") != null, 90);
        assertTrue(PageMessages.find(chat, "Open page 3").startsWith("javascript:jsToJava({"));
        assertTrue(PageMessages.find(chat, "Open page 3").contains("\"content\":\"Open page 3\""));
        ((BaseJsToNative) shadowOf(chat).getJavascriptInterface("startNativeWithInfo")).getJsInfo("{\"c\":\"im\",\"a\":\"message\",\"p\":{}}");
        Dialog input = LiveClass.dialog(d -> d.findViewById(R.id.inputMethodEditText) != null);
        assertEquals(List.of(), Contrast.unreadable(input.getWindow().getDecorView(), 3));
        ((EditText) input.findViewById(R.id.inputMethodEditText)).setText("Page 3 is open");
        LiveClass.click(input.getWindow().getDecorView(), c.activity().getString(R.string.vclass_input_send));
        LiveClass.waitFor(() -> PageMessages.find(chat, "Page 3 is open") != null);
        assertTrue(PageMessages.find(chat, "Page 3 is open").contains("\"content\":\"Page 3 is open\""));
    }

    /** The teacher draws on the blackboard on the other app; the stroke shows on the student's blackboard. */
    @Test
    public void teachersStrokeShowsOnStudentsBlackboard() throws Exception {
        c = LiveClass.joinAsStudent();
        c.peer(c.teacher, "stroke");
        DoodleView board = (DoodleView) DoodleManager.instance().getWhiteboard(1L);
        LiveClass.waitFor(() -> !board.getAllItem().isEmpty(), 90);
        assertEquals(c.uid(c.teacher), board.getAllItem().get(0).getBelongId());
    }

    /** The teacher turns the blackboard's page with its page control on the other app; the student's blackboard follows. */
    @Test
    public void teachersBoardPageTurnReachesStudent() throws Exception {
        c = LiveClass.open();
        long opened = System.currentTimeMillis();
        c.peer(c.teacher, "screen:page");
        Lessons.Session session = c.backend.lessons.session(c.room.get("sessionId").getAsLong());
        LiveClass.waitFor(() -> session.members.get(c.uid(c.teacher)).joinTime > opened, 120);
        // The teacher is in class first; once the student is, it turns the page once, and no
        // later command of its own brings the turn along.
        c.enterAsStudent();
        PanelView board = (PanelView) DoodleManager.instance().getWhiteboard(1L);
        LiveClass.waitFor(() -> board.getPage() == 2f, 45);
        assertEquals(2f, board.getPage(), 0f);
    }

    /** The teacher creates a class from the room settings; the device check opens it, live on the server. */
    @Test
    public void teacherCreatesClassThroughDeviceCheck() throws Exception {
        c = LiveClass.createAsTeacher();
        Lessons.Session s = c.backend.lessons.session(c.sessionId);
        assertEquals(c.uid(c.teacher), s.teacher);
        assertEquals("Maths", s.lesson.title);
        assertEquals(1, ClassConfigManager.Companion.getRoleType());
    }

    /** The teacher's mute-all button mutes the students on the server. */
    @Test
    public void teacherMutesAllFromBottomBar() throws Exception {
        c = LiveClass.createAsTeacher();
        LiveClass.click(c.activity().getWindow().getDecorView(), c.activity().getString(R.string.vclass_btn_allmic));
        Lessons.Member student = c.backend.lessons.session(c.sessionId).members.get(c.uid(c.student));
        LiveClass.waitFor(() -> !student.mic);
        assertFalse(student.mic);
    }

    /** The teacher ends the class for all; Home then asks for the appraisal, sends it, and opens the lesson-hours statistics. */
    @Test
    public void teacherEndsClassThenHomeShowsAppraisal() throws Exception {
        c = LiveClass.createAsTeacher();
        Lessons.Lesson lesson = c.backend.lessons.session(c.sessionId).lesson;
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(root, c.activity().getString(R.string.leave));
        LiveClass.waitFor(() -> c.activity().findViewById(R.id.leave_dialog_leave_sure) != null);
        View leave = (View) c.activity().findViewById(R.id.leave_dialog_check).getParent();
        assertEquals(List.of(), Contrast.unreadable(leave, 3));
        LiveClass.click(leave, c.activity().getString(R.string.close_room));
        LiveClass.click(leave.findViewById(R.id.leave_dialog_leave_sure));
        LiveClass.waitFor(() -> "ended".equals(lesson.state) && c.activity().isFinishing());
        assertEquals("ended", lesson.state);
        assertTrue(c.activity().isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog appraisal = LiveClass.dialog(d -> d.findViewById(R.id.tvEvaluationSubmmit) != null);
        assertEquals(List.of(), Contrast.unreadable(appraisal.getWindow().getDecorView(), 3));
        LiveClass.click(appraisal.getWindow().getDecorView(), c.activity().getString(R.string.submit_bt));
        LiveClass.waitFor(() -> lesson.appraisals.containsKey(c.uid(c.teacher)));
        assertTrue(lesson.appraisals.containsKey(c.uid(c.teacher)));
        LiveClass.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent statistics = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), statistics.getComponent().getClassName());
        assertTrue(statistics.getStringExtra("TAG_URL").startsWith(c.backend.url() + "/lessonHours?lessonId=" + lesson.id + "&"));
    }

    /**
     * Being kicked, in class: the student's account logs in on another phone (its login and its SDK's, in
     * an app of its own); the SDK's kick closes the class screen, and the token-expired dialog, with
     * the time of the kick, leads to Login.
     */
    @Test
    public void loginOnAnotherPhoneClosesTheClassWithTheDialogThenLogin() throws Exception {
        c = LiveClass.joinAsStudent(true);
        long before = System.currentTimeMillis();
        JsonObject other = LiveClass.login(c.backend, c.student.get("phone").getAsString(), "e10adc3949ba59abbe56e057f20f883e", "phone-2", "2");
        c.peer(other.getAsJsonObject("response"), "login");
        LiveClass.waitFor(() -> c.activity().isFinishing(), 120);
        assertTrue("the kick closes the class screen", c.activity().isFinishing());
        // The dialog stays on the screen the user is back on (Home), not on the closed class screen.
        Dialog kicked = LiveClass.dialog(d -> d instanceof OutInfoDialog && !host(d).isFinishing());
        String text = ((TextView) kicked.findViewById(R.id.txt_msg)).getText().toString();
        // The kick's time, as HH:mm: a minute from before the other login to now (its JVM's start and login take a while).
        boolean kickTime = false;
        for (long t = before - before % 60_000, now = System.currentTimeMillis(); t <= now && !kickTime; t += 60_000) {
            kickTime = text.equals(c.activity().getString(R.string.login_invalid_please_log_in_again, TimeUtils.formatTimeForKickOff(t)));
        }
        assertTrue(text, kickTime);
        LiveClass.click(kicked.findViewById(R.id.tv_sure));
        Intent[] next = new Intent[1];
        LiveClass.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        assertNotNull("Login opens", next[0]);
    }

    private static Activity host(Dialog d) {
        Context x = d.getContext();
        while (!(x instanceof Activity)) x = ((ContextWrapper) x).getBaseContext();
        return (Activity) x;
    }
}
