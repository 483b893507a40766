package app.cylania.course.ui;

import static app.cylania.videoclass.LiveClass.call;
import static app.cylania.videoclass.LiveClass.click;
import static app.cylania.videoclass.LiveClass.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;
import app.cylania.account.AccountManager;
import app.cylania.account.usercenter.ui.InvitationActivity;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.module.AllPermissionEntity;
import app.cylania.videoclass.LiveClass;
import backend.LocalBackend;
import backend.Lessons;
import com.google.gson.JsonObject;
import com.necer.calendar.BaseCalendar;
import java.util.List;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A booked class: its details, opened from its row in the Schedule tab, edit it (the edit
 * screen saves the change), delete it, and invite to it, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CreateRoomActivityTest.UPRIGHT)
public class CreateRoomActivityTest {
    /** The start's phone held upright, as Home keeps a phone (only a pad turns it sideways). */
    public static final String UPRIGHT = "w400dp-h840dp-port-xxhdpi";
    private final Application app = RuntimeEnvironment.getApplication();
    private Lessons.Lesson lesson;
    private ActivityController<HomeActivity> home;
    private CalendarListLayout schedule;

    @Test
    public void editClassOpensEditScreenThatSavesTheChange() throws Exception {
        CreateRoomActivity details = details();
        menu(details, app.getString(R.string.subscribe_room_info_editor));
        Intent edit = started(BookClassRoomActivity.class);
        assertTrue(edit.getBooleanExtra("is_edit_book_class_room", false));
        BookClassRoomActivity editor = Robolectric.buildActivity(BookClassRoomActivity.class, edit).setup().get();
        long start = lesson.startTime;
        // The user clears the title with the field's clear picture and types the new one.
        EditText name = editor.findViewById(R.id.etEditorItemName);
        Finger.tap(editor.findViewById(R.id.etEditorItemClose));
        assertEquals("", name.getText().toString());
        // A title with a character that is not allowed is refused, in words that say so.
        name.setText("Rock@garden");
        click(editor.getWindow().getDecorView(), app.getString(R.string.save));
        assertEquals("The name holds characters that are not allowed", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        name.setText("Geometry");
        click(editor.getWindow().getDecorView(), app.getString(R.string.save));
        waitFor(() -> editor.isFinishing());
        assertEquals("Geometry", lesson.title);
        // Only the title changed: the class keeps its start.
        assertEquals(start, lesson.startTime);
        // Home comes back to the front (the host pauses and resumes it), its schedule shows the class by its
        // new title, and the class's invitation carries a link with that title.
        home.pause().resume();
        Finger.tapFound(() -> titled(schedule.recyclerView, "Geometry"));
        CreateRoomActivity again = Robolectric.buildActivity(CreateRoomActivity.class, started(CreateRoomActivity.class)).setup().get();
        click(again.getWindow().getDecorView(), app.getString(R.string.subscribe_room_invite));
        String link = ((AllPermissionEntity) started(InvitationActivity.class).getSerializableExtra("SUBSCRIBE_CLASS_INVITE_MSG")).getJoinUrl();
        assertTrue(link, link.contains("name=Geometry"));
    }

    @Test
    public void deleteClassRemovesItAfterConfirming() throws Exception {
        CreateRoomActivity details = details();
        menu(details, app.getString(R.string.subscribe_room_info_delete));
        click(LiveClass.dialog(app.getString(R.string.subscribe_room_info_delete_notice)).getWindow().getDecorView(),
                app.getString(R.string.sure));
        waitFor(() -> details.isFinishing());
        assertEquals("deleted", lesson.state);
    }

    @Test
    public void inviteOpensTheInvitationOfThisClass() throws Exception {
        CreateRoomActivity details = details();
        click(details.getWindow().getDecorView(), app.getString(R.string.subscribe_room_invite));
        AllPermissionEntity invited = (AllPermissionEntity) started(InvitationActivity.class)
                .getSerializableExtra("SUBSCRIBE_CLASS_INVITE_MSG");
        assertEquals(String.valueOf(lesson.classroomNum), invited.getClassroomNum());
    }

    /** A class the teacher booked over the API, opened from its row under its own day in Home's Schedule page. */
    private CreateRoomActivity details() throws Exception {
        LocalBackend backend = SdkHost.backend();
        ConstantUtils.isFirstGotoHomeAct = false;
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        JsonObject teacher = LiveClass.register(backend);
        call(backend, teacher, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"School\",\"verifyDomestic\":true}");
        long start = System.currentTimeMillis() + 3600_000L;
        String id = call(backend, teacher, "/edu_appserver/prearrange/createV2",
                "{\"title\":\"Algebra\",\"startTime\":" + start + ",\"duration\":1800000}").getAsJsonObject("response").get("id").getAsString();
        lesson = backend.lessons.lesson(Long.parseLong(id));
        AccountManager.Companion.getInstance().setNToken(teacher.get("ntoken").getAsString());
        AccountManager.Companion.getInstance().setUid(teacher.get("uid").getAsLong());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        View screen = home.get().getWindow().getDecorView();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        click(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        // The user picks the Schedule tab in the bottom bar, then the class's day on its calendar
        // (after 23:00 a class an hour ahead is tomorrow's), turning the page while the day is not on it.
        click(screen, app.getString(R.string.string_schedule));
        schedule = home.get().findViewById(R.id.scheduleLayout);
        // No frames are drawn here: the pager's smooth scroll to the tab ends as the next frames would end it.
        View pager = home.get().findViewById(R.id.viewPager);
        int[] at = new int[2];
        waitFor(() -> {
            pager.computeScroll();
            schedule.getLocationInWindow(at);
            return at[0] == 0;
        });
        BaseCalendar calendar = schedule.calendar;
        LocalDate day = new LocalDate(start);
        while (!calendar.getCurrPagerDateList().contains(day)) click(schedule, app.getString(R.string.guide_next_page));
        List<LocalDate> dates = calendar.getCurrPagerDateList();
        int cell = dates.indexOf(day);
        Finger.tap(calendar, (cell % 7 + 0.5f) / 7, (cell / 7 + 0.5f) / (dates.size() / 7));
        waitFor(() -> titled(schedule.recyclerView, "Algebra") != null);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Finger.tapFound(() -> titled(schedule.recyclerView, "Algebra"));
        return Robolectric.buildActivity(CreateRoomActivity.class, started(CreateRoomActivity.class)).setup().get();
    }

    /** Opens the details' more-info menu from the title bar and picks the entry that shows this text. */
    private static void menu(CreateRoomActivity details, String entry) {
        click(details.findViewById(R.id.iv_right_title));
        View items = details.getSwitchMenu().recyclerView;
        click(items, entry);
    }

    /** The shown text under root that begins with this title (a schedule row adds the attendance to it), or null. */
    private static View titled(View root, String title) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(title) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = titled(((ViewGroup) root).getChildAt(i), title);
                if (v != null) return v;
            }
        }
        return null;
    }

    private Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " opens", found[0]);
        return found[0];
    }
}
