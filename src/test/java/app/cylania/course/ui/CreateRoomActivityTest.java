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
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.usercenter.ui.InvitationActivity;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.module.AllPermissionEntity;
import app.cylania.videoclass.LiveClass;
import backend.LocalBackend;
import backend.Lessons;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 49 (a booked class): its details, opened from its row in the Schedule tab, edit it (the edit
 * screen saves the change), delete it, and invite to it, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Lessons.Lesson lesson;

    @Test
    public void editClassOpensEditScreenThatSavesTheChange() throws Exception {
        CreateRoomActivity details = details();
        menu(details, app.getString(R.string.subscribe_room_info_editor));
        Intent edit = started(BookClassRoomActivity.class);
        assertTrue(edit.getBooleanExtra("is_edit_book_class_room", false));
        BookClassRoomActivity editor = Robolectric.buildActivity(BookClassRoomActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.etEditorItemName)).setText("Geometry");
        click(editor.getWindow().getDecorView(), app.getString(R.string.save));
        waitFor(() -> editor.isFinishing());
        assertEquals("Geometry", lesson.title);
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

    /** A class the teacher booked over the API, opened from its row in Home's Schedule page. */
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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The user picks the Schedule tab in the bottom bar.
        RecyclerView tabs = home.findViewById(R.id.rvBottomBar);
        tabs.layout(0, 0, 1080, 200);
        tabs.getChildAt(1).performClick();
        View schedule = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ScheduleFragment) schedule = f.getView();
        RecyclerView rows = schedule.findViewById(R.id.rvRecordList);
        waitFor(() -> {
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.clsRoomName) != null;
        });
        while (shadowOf(app).getNextStartedActivity() != null) { }
        rows.getChildAt(0).performClick();
        return Robolectric.buildActivity(CreateRoomActivity.class, started(CreateRoomActivity.class)).setup().get();
    }

    /** Opens the details' more-info menu from the title bar and picks the entry that shows this text. */
    private static void menu(CreateRoomActivity details, String entry) {
        details.findViewById(R.id.iv_right_title).performClick();
        View items = details.getSwitchMenu().recyclerView;
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 600);
        click(items, entry);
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
