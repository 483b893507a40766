package app.cylania.videoclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.control.authentication.Administrator;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.account.AccountManager;
import app.cylania.base.NeukoEnvironment;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.home.HomeActivity;
import app.cylania.im.ChatInteractionManager;
import app.cylania.im.adapter.IMAdapter;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.SendManagerUtils;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.OpenFileBean;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.tool.AnswerToolAdapter;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.videoclass.view.handup.HandupView;
import app.cylania.videoclass.view.reward.RewardLayout;
import app.cylania.videoclass.view.video.VideoItemView;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmerel.account.NeuAccount;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * A live class on the backend stand-in (with its signal server and relay): someone opens it over
 * the backend's own API, and this app instance joins it by its number through its own screens,
 * the device check and then the class screen. The other side acts through {@link #as}; what the
 * server pushes for it reaches this instance over the signal server.
 */
public final class LiveClass {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    public final LocalBackend backend;
    public final JsonObject teacher, student, room;
    public long sessionId;
    public ActivityController<VideoAroundClassActivity> screen;
    private Process peer;
    private boolean fromHome;
    /** Runs when the device check has opened the class, before its screen starts. */
    public Runnable beforeScreen = () -> { };
    private ActivityController<HomeActivity> home;

    private LiveClass(LocalBackend backend, JsonObject teacher, JsonObject student, JsonObject room) {
        this.backend = backend;
        this.teacher = teacher;
        this.student = student;
        this.room = room;
    }

    /** A class the teacher opened over the API, joined by this instance as the student. */
    public static LiveClass joinAsStudent() throws Exception {
        return joinAsStudent(false);
    }

    /** As {@link #joinAsStudent()}; fromHome: the student's Home opens first, as when the user joins from there. */
    public static LiveClass joinAsStudent(boolean fromHome) throws Exception {
        LiveClass c = open();
        c.fromHome = fromHome;
        c.enterAsStudent();
        return c;
    }

    /** A class the teacher opened over the API, which this instance has not joined yet. */
    public static LiveClass open() throws Exception {
        LocalBackend b = SdkHost.backend();
        JsonObject teacher = register(b), student = register(b);
        call(b, teacher, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"School\",\"verifyDomestic\":true}");
        JsonObject room = call(b, teacher, "/edu_appserver/classroom/create", "{\"mic\":1,\"camera\":1}").getAsJsonObject("response");
        return new LiveClass(b, teacher, student, room);
    }

    /** This instance joins the class by its number as the student. */
    public void enterAsStudent() throws Exception {
        enter(student, new Intent().putExtra("device_home_id", room.get("classroomNum").getAsString()).putExtra("device_join_mode", 3));
    }

    /**
     * A class this instance creates as the teacher from the room settings the create screen hands
     * to the device check (the in-class teacher screen is switched on in the debug settings), and
     * that a student then joins over the API.
     */
    public static LiveClass createAsTeacher() throws Exception {
        LocalBackend b = SdkHost.backend();
        JsonObject teacher = register(b), student = register(b);
        call(b, teacher, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"School\",\"verifyDomestic\":true}");
        NewSpUtils.saveData("is_open_teacher", true);
        Bundle settings = new Bundle();
        settings.putString("title", "Maths");
        settings.putString("scene", "0");
        settings.putString("music", "0");
        settings.putString("screen", "2");
        settings.putString("resolutionType", "RESOLUTION_480P");
        settings.putInt("follow", 0);
        settings.putInt("sessionType", 1);
        LiveClass c = new LiveClass(b, teacher, student, null);
        c.enter(teacher, new Intent().putExtra("device_home_data", settings));
        JsonObject joined = call(b, student, "/edu_appserver/classroom/joinByNum?classroomNum=" + ClassConfigManager.Companion.getClassroomNum()
                + "&mic=1&camera=0&joinMode=3", "");
        assertEquals(200, joined.getAsJsonObject("responseHeader").get("status").getAsInt());
        return c;
    }

    /** A request of a member over the backend's API; the reply with its envelope. */
    public JsonObject as(JsonObject user, String path, String json) throws Exception {
        return call(backend, user, path, json);
    }

    public VideoAroundClassActivity activity() {
        return screen.get();
    }

    public long uid(JsonObject user) {
        return user.get("uid").getAsLong();
    }

    /** This instance's own data in the class. */
    public static UserData me() {
        return ClassDataManager.Companion.getInstance().getDataTransformUserData().getMyUserData();
    }

    /** The app logs the user in (its ntoken), passes the device check and enters the class. */
    private void enter(JsonObject user, Intent extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the screen's frames come as the clock reaches them (Robolectric's own move it a frame on for each
        // frame asked for, so an animation, a raised hand's countdown ring, drove the app's clock ahead of real time).
        ShadowChoreographer.setPaused(true);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        StartAppTest.allowPermissions(app);
        // The device's camera is Robolectric's.
        CameraManager cameras = app.getSystemService(CameraManager.class);
        if (cameras.getCameraIdList().length == 0) shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        AccountManager.Companion.getInstance().setNToken(user.get("ntoken").getAsString());
        AccountManager.Companion.getInstance().setUid(uid(user));
        if (fromHome) home = Robolectric.buildActivity(HomeActivity.class).setup();
        if (Boolean.getBoolean("class.debug")) ai.velmerel.sdk.debug.tracker.TrackerConfig.Companion.getConfig().setLogPrintLevel(2);
        // The SDK registers its signal handlers a second after start.
        idle(1500);
        Intent check = new Intent(app, DeviceDetectionActivity.class).putExtras(extras);
        Activity device = Robolectric.buildActivity(DeviceDetectionActivity.class, check).setup().get();
        click(device.getWindow().getDecorView(), device.getString(R.string.vclass_steps_join));
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(device).getNextStartedActivity();
            if (i != null && VideoAroundClassActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        assertNotNull("the device check opens the class", next[0]);
        beforeScreen.run();
        screen = Robolectric.buildActivity(VideoAroundClassActivity.class, next[0]).setup();
        // A screen whose join fails leaves (for the retry page) instead.
        waitFor(() -> screen.get().isFinishing() || NeuApi.session().getInCallUidList().contains(uid(user)) && me() != null);
        assertTrue("in the call", screen.get().isFinishing() || NeuApi.session().getInCallUidList().contains(uid(user)));
        sessionId = ClassConfigManager.Companion.getSessionId();
        // A teacher's class opens with the invite dialog over it, whose words read once its class number shows; the teacher closes it with its X.
        Dialog invite = NewSpUtils.getBoolean("is_open_teacher", false) ? dialog(d -> d.findViewById(R.id.ibClose) != null) : null;
        if (invite == null) return;
        waitFor(() -> invite.findViewById(R.id.tvInviteCode) != null && invite.findViewById(R.id.tvInviteCode).getWidth() > 0);
        assertEquals(List.of(), Contrast.unreadable(invite.getWindow().getDecorView(), 3));
        click(invite.findViewById(R.id.ibClose));
    }

    /** This member's video tile on the class screen when it shows: drawn (opaque) on a seat in view, its video not covered; else null. */
    public static VideoItemView tile(Activity screen, long uid) {
        ViewGroup seats = screen.findViewById(R.id.videoShowLayout);
        for (int i = 0; i < seats.getChildCount(); i++) {
            View v = seats.getChildAt(i);
            if (v instanceof VideoItemView && ((VideoItemView) v).getUId() == uid && v.isShown() && v.getAlpha() == 1f && v.getWidth() > 1
                    && v.getX() + v.getWidth() <= seats.getWidth() && v.getY() + v.getHeight() <= seats.getHeight()
                    && v.findViewById(R.id.view_NVV_Video).isShown() && !v.findViewById(R.id.fivOnlylookTeacher).isShown()) return (VideoItemView) v;
        }
        return null;
    }

    /**
     * Where this member's tile lies on the class screen: "board" wholly on the blackboard (left of the end
     * of its page bar, where the seat column begins) and in the window, "seat" wholly right of the board in
     * the window, else "off" (also when it doesn't show or isn't drawn, transparent).
     */
    public static String place(Activity screen, long uid) {
        ViewGroup seats = screen.findViewById(R.id.videoShowLayout);
        View board = screen.findViewById(R.id.fragmentClassContainer), bar = board.findViewById(R.id.courseBottomContainer);
        for (int i = 0; i < seats.getChildCount(); i++) {
            View v = seats.getChildAt(i);
            if (!(v instanceof VideoItemView) || ((VideoItemView) v).getUId() != uid || !v.isShown() || v.getAlpha() < 1f || v.getWidth() <= 1 || bar == null) continue;
            int[] t = new int[2], b = new int[2], e = new int[2];
            v.getLocationInWindow(t);
            board.getLocationInWindow(b);
            bar.getLocationInWindow(e);
            int end = e[0] + bar.getWidth(), w = seats.getRootView().getWidth(), h = seats.getRootView().getHeight();
            if (t[1] < 0 || t[1] + v.getHeight() > h) return "off";
            if (t[0] >= b[0] && t[0] + v.getWidth() <= end && t[1] >= b[1] && t[1] + v.getHeight() <= b[1] + board.getHeight()) return "board";
            return t[0] >= end && t[0] + v.getWidth() <= w ? "seat" : "off";
        }
        return "off";
    }

    /** Taps the control that shows this text, as a finger does ({@link Finger}). */
    public static void click(View root, String text) {
        if (find(root, text) == null) dump(root, "");
        Finger.tap(root, text);
    }

    /** Taps this control, as a finger does ({@link Finger}). */
    public static void click(View v) {
        Finger.tap(v);
    }

    static void dump(View v, String in) {
        System.out.println("DUMP " + in + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
                + (v.getId() > 0x7f000000 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), in + "  ");
    }

    /** The first view under root that shows this text, or null. */
    public static View find(View root, String text) {
        return Finger.find(root, text);
    }

    /**
     * Starts the other member (teacher or student) as a second app in a JVM of its own (the SDK is
     * one client per process), where {@link Peer} joins this class's call and sends what its class
     * screen sends for the job, once a second: "stroke" (a pen stroke on the blackboard),
     * "course:ID" (that courseware opened, then turned to page 2), "app:" and a class command as
     * its client sends it, "tool:" and a command of a tool's page, "login" (only its SDK login), or
     * else a command of its chat page. A job "screen:JOB" enters the class through its own device
     * check and class screen instead, and presses the control of the job there (see
     * {@link #onScreen}).
     */
    public void peer(JsonObject user, String job) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "-Dpeer.job=" + job, "-Dpeer=" + String.join(",", backend.url(),
                String.valueOf(uid(user)), user.get("secret").getAsString(), user.get("rid").getAsString(), String.valueOf(sessionId),
                user.has("ntoken") ? user.get("ntoken").getAsString() : "", room != null ? room.get("classroomNum").getAsString()
                : String.valueOf(ClassConfigManager.Companion.getClassroomNum())),
                "org.junit.runner.JUnitCore", Peer.class.getName()));
        peer = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "class-peer.log")).start();
    }

    /** Whether the other member's app has printed these yet, in this order (its log, class-peer.log). */
    public static boolean peerSaid(String... texts) {
        try {
            String log = Files.readString(Paths.get(System.getProperty("java.io.tmpdir"), "class-peer.log"), StandardCharsets.ISO_8859_1);
            int at = 0;
            for (String text : texts) if ((at = log.indexOf(text, at)) < 0) return false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The other member's app, run by {@link #peer}; not a test by itself. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = StartAppTest.PHONE)
    public static class Peer {
        @Test
        public void run() throws Exception {
            String[] p = System.getProperty("peer").split(",", -1);
            String job = System.getProperty("peer.job");
            long uid = Long.parseLong(p[1]);
            BoundServices.bindAll(RuntimeEnvironment.getApplication());
            NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, p[0]);
            NeukoEnvironment.instance().initEnvironment();
            if (job.startsWith("screen:")) {
                onScreen(job.substring(7), uid, p[5], p[6]);
                return;
            }
            SdkHost.sdkLogin(uid, p[2], p[3]);
            // "login": the account's login on this other device, no more.
            if (job.equals("login")) return;
            idle(1500);
            NeuApi.session().setMute(true);
            NeuApi.session().joinMultiparty(Long.parseLong(p[4]), CallType.VIDEO_CALL);
            // The chat page's commands reach the class as the class screen binds them.
            IMAdapter.getInstance().setOnChatResultCallback(new ChatInteractionManager());
            for (int i = 0; i < 120; i++, idle(1000)) {
                if (!NeuApi.session().isInCall()) continue;
                if (job.equals("stroke")) stroke();
                else if (job.startsWith("course:")) course(job.substring(7));
                else if (job.startsWith("app:")) SendManagerUtils.sendAppCommand(job.substring(4));
                else if (job.startsWith("tool:")) ControlWindowManager.Companion.getInstance().handleH5Command(job.substring(5));
                else IMAdapter.getInstance().handleJsCmd(job);
            }
        }
    }

    /**
     * The other member in its own class screen, joined by the class number through the device
     * check as {@link #enter} does, pressing the job's control there for two minutes: "hand" (the
     * student raises a hand again each time the last one has run out, and says in its log what the
     * class tells it: its toasts, and its microphone's state each time it changes), "page" (once the student has
     * been in class a few seconds, the teacher turns the blackboard to page 2 with its page
     * control, once), "answer" (the student
     * submits its answer board once it has one, saying first which of its words don't read, and says so in its log once that has closed), "tools" (the student says
     * how its answer board's tools lie in their row, then taps the pen there), "gift"
     * (the student sends five of the first gift of its gift window once that opens, and one ten seconds later), "tile" (the student says in
     * its log when its own tile shows on the board, and when it is back on its seat after that, its board's page, its tile's cup
     * count and where it lies, and each award's cup animation once played).
     */
    static void onScreen(String job, long uid, String ntoken, String number) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("ntoken", ntoken);
        // A teacher's in-class screen needs the debug setting "teacher" (README).
        if (job.equals("page")) NewSpUtils.saveData("is_open_teacher", true);
        LiveClass c = new LiveClass(null, user, null, null);
        c.enter(user, new Intent().putExtra("device_home_id", number).putExtra("device_join_mode", 3));
        Activity a = c.activity();
        View root = a.getWindow().getDecorView();
        boolean sent = false;
        int studentSeconds = 0, told = 0;
        String was = "", turned = "";
        for (int i = 0; i < 120; i++, idle(1000)) {
            if (job.equals("hand")) {
                HandupView hand = ((View) find(root, a.getString(R.string.handup)).getParent()).findViewById(R.id.handUp);
                if (!hand.mIsHandUpState) click(hand);
                String mic = me() == null ? was : me().isOpenMic() ? "mic on" : "mic off";
                if (!mic.equals(was)) System.out.println("PEER " + (was = mic));
                List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                for (View t; told < toasts.size(); told++) {
                    if ((t = toasts.get(told).getView()) instanceof TextView) System.out.println("PEER told " + ((TextView) t).getText());
                }
            } else if (job.equals("answer")) {
                View submit = find(root, a.getString(R.string.submit_bt)), board = find(root, a.getString(R.string.answer_board));
                if (submit != null && submit.isShown()) {
                    System.out.println("PEER board unreadable " + Contrast.unreadable((View) board.getParent().getParent().getParent(), 3));
                    click(submit);
                    sent = true;
                } else if (sent && (board == null || !board.isShown())) {
                    // Its log tells the class test (peerSaid) that the board it answered on has closed.
                    System.out.println("PEER answer board closed");
                    sent = false;
                }
            } else if (job.equals("tools")) {
                // Once its answer board's tool row holds its tools: how many lie side by side in it, each its picture's width; then the pen tapped.
                RecyclerView row = root.findViewById(R.id.rvTool);
                AnswerToolAdapter tools = row == null ? null : (AnswerToolAdapter) row.getAdapter();
                if (sent || tools == null || !row.isShown() || tools.getItemCount() == 0) continue;
                idle(1000);
                int side = 0, end = 0;
                int[] r = new int[2], t = new int[2];
                row.getLocationInWindow(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    View tool = row.getChildAt(k);
                    tool.getLocationInWindow(t);
                    if (t[0] < Math.max(end, r[0]) || t[0] + tool.getWidth() > r[0] + row.getWidth() || tool.getWidth() != tool.findViewById(R.id.ivToolUi).getWidth()) continue;
                    side++;
                    end = t[0] + tool.getWidth();
                }
                System.out.println("PEER tools " + side + " of " + tools.getItemCount() + " side by side in row");
                click(row.findViewHolderForAdapterPosition(tools.getItemPosition(AnswerToolView.ANSWER_TOOL_PEN)).itemView.findViewById(R.id.ivToolUi));
                System.out.println("PEER pen tapped");
                sent = true;
            } else if (job.equals("tile")) {
                String page = ((TextView) root.findViewById(R.id.coursePageTv)).getText().toString();
                if (!page.equals(turned)) System.out.println("PEER page " + (turned = page));
                // Its tile's cup count and where it shows; each award's cup animation, once played, says whether it flew to the tile and the count there.
                VideoItemView own = tile(a, uid);
                TextView cups = own == null ? null : own.findViewById(R.id.tvVideoCupNum);
                if (cups != null && cups.isShown() && !(cups.getText() + cupsAt(own, cups)).equals(cupsSaid)) {
                    System.out.println("PEER cups " + (cupsSaid = cups.getText() + cupsAt(own, cups)));
                }
                ViewGroup awards = root.findViewById(R.id.reward_container_view_id);
                if (i == 0) awards.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {}

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        // The cup leaves its layer when its animation has ended (RewardAnimatorListener).
                        VideoItemView at = tile(a, uid);
                        if (child instanceof RewardLayout) System.out.println("PEER award animation " + (((RewardLayout) child).mCurrentRewardType
                                == RewardLayout.REWARD_TYPE_SINGLE ? "to tile" : "full screen") + " at " + (at == null ? "-" : ((TextView) at.findViewById(R.id.tvVideoCupNum)).getText()));
                    }
                });
                if (place(a, uid).equals(was)) continue;
                was = place(a, uid);
                if (was.equals("board")) sent = true;
                System.out.println("PEER tile " + (was.equals("board") ? "on board" : sent && was.equals("seat") ? "back on seat" : was));
            } else if (job.equals("gift") && (!sent || ++studentSeconds >= 10) && studentSeconds < 99) {
                RecyclerView gifts = root.findViewById(R.id.giftList), messages = root.findViewById(R.id.msg_recycleview);
                // A class message row lies over the window's counts for its few seconds: the student waits it out.
                if (gifts != null && gifts.isShown() && gifts.getChildCount() > 0 && messages.getChildCount() == 0) {
                    click(gifts.getChildAt(0));
                    click(root.findViewById(sent ? R.id.giftNumSelected_1 : R.id.giftNumSelected_5));
                    click(root.findViewById(R.id.giftSendBtn));
                    if (sent) studentSeconds = 99;
                    sent = true;
                }
            } else if (job.equals("page") && NeuApi.session().getInCallUidList().size() > 1 && ++studentSeconds > 3
                    && ((TextView) root.findViewById(R.id.coursePageTv)).getText().toString().startsWith("1/")) {
                // The class chat opens over the board's page bar: the teacher closes it first.
                View chat = root.findViewById(R.id.imLayout);
                if (chat.isShown()) click(chat.findViewById(R.id.ivImClose));
                click(root.findViewById(R.id.courseNextPageIv));
            }
        }
    }

    private static String cupsSaid = "";

    /** " in tile" when the count lies wholly inside its tile with a size, else where it lies. */
    private static String cupsAt(View tile, View cups) {
        int[] t = new int[2], n = new int[2];
        tile.getLocationInWindow(t);
        cups.getLocationInWindow(n);
        return cups.getHeight() > 0 && n[0] >= t[0] && n[1] >= t[1] && n[0] + cups.getWidth() <= t[0] + tile.getWidth()
                && n[1] + cups.getHeight() <= t[1] + tile.getHeight() ? " in tile" : " at " + n[0] + "," + n[1] + " " + cups.getWidth() + "x" + cups.getHeight();
    }

    private static WindowData course;
    private static int courseTurns;

    /**
     * Opens the courseware from the class's cloud disk as the teacher's class screen does (a new
     * window of the class's window data, whose open the screen sends); after five opens, turns it to page 2.
     */
    static void course(String id) {
        if (course == null) {
            DataTransformWindowData windows = new DataTransformWindowData(null, 0L);
            OpenFileBean file = new OpenFileBean();
            file.setSourceId(id);
            file.setType("pdf");
            windows.openCourse(file);
            for (WindowData w : windows.mWindowDataMapValue().values()) if (id.equals(w.getSourceId())) course = w;
            // The screen sizes a courseware without a preview size to its palette, here that of a 2:1 board.
            course.setTWidth(1f);
            course.setTHeight(0.5f);
        }
        SingnalSendHandler.Companion.getInstance().sendOpenCourse(course);
        if (++courseTurns > 5) SingnalSendHandler.Companion.getInstance().sendPageCourse(course.getWid(), 2f);
    }

    private static DoodleView board;

    /** A pen stroke across the class's blackboard (whiteboard 1), drawn by touch as on the class screen. */
    static void stroke() {
        if (board == null) {
            board = new DoodleView(RuntimeEnvironment.getApplication());
            board.setBoardId(1L, 2f);
            board.setAuthentication(new Administrator(NeuAccount.getUid()));
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(board, new ViewGroup.LayoutParams(640, 320));
            idle(200);
        }
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 40, 100 + i * 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    /** Ends the call so that the next test finds the SDK idle. */
    public void leave() {
        if (peer != null) {
            try {
                peer.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        NeuApi.session().hangup();
        NeuApi.account().logoutLocal();
        ConstantUtils.isNormallyQuitClassTag = false;
        idle(200);
        screen.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    /** The dialog on screen that shows this text, once one does (null after 15 s). */
    public static Dialog dialog(String text) {
        return dialog(d -> find(d.getWindow().getDecorView(), text) != null);
    }

    public static Dialog dialog(Predicate<Dialog> which) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && which.test(d)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** A new account registered over the backend's API: its register reply (uid, ntoken, secret, rid). */
    public static JsonObject register(LocalBackend b) throws Exception {
        String phone = "139" + String.format("%08d", PHONES.incrementAndGet());
        String code = call(b, null, "/edu_appserver/sms/sendVerifyCodeForTest",
                "{\"phone\":\"" + phone + "\",\"countryCode\":\"86\",\"type\":1}").get("response").getAsString();
        return call(b, null, "/edu_appserver/account/phoneRegisterV2", "{\"phone\":\"" + phone + "\",\"countryCode\":\"86\",\"smscode\":\""
                + code + "\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"rid\":\"7\",\"ctimestamp\":1}").getAsJsonObject("response");
    }

    /** The account's login on another device (phonePwdLoginV2 with that device's headers); the reply with its envelope. */
    public static JsonObject login(LocalBackend b, String phone, String pwdMd5, String deviceId, String deviceType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + "/edu_appserver/account/phonePwdLoginV2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("deviceId", deviceId);
        c.setRequestProperty("deviceType", deviceType);
        c.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"countryCode\":\"86\",\"pwd\":\"" + pwdMd5 + "\",\"rid\":\""
                + System.currentTimeMillis() + "\",\"ctimestamp\":1}").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A request of this account (null: none) over the backend's API; the reply with its envelope. */
    public static JsonObject call(LocalBackend b, JsonObject user, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (user != null) c.setRequestProperty("ntoken", user.get("ntoken").getAsString());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void idle(long ms) {
        Finger.idle(ms);
    }

    /** Lets real time and the main looper run until done, at most 15 s. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 15);
    }

    public static void waitFor(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) idle(50);
    }
}
