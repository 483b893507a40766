/*
 * Gives a plain activity the class screen layout, granted camera, storage and media permissions,
 * and a dialog layer. It then builds a student's new answer board in the answering stage inside
 * the content view. The test finds the photo entry on the board's tool bar, scrolls it into view
 * and presses it. It checks that the sheet that opens has no entries from Contrast.unreadable, and
 * that choosing the album starts an activity for result with request code 10002.
 */
package app.cylania.videoclass.view.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.tool.AnswerToolData;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.widget.dialog.base.LayerManger;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Answer board: the photo tool, its permissions granted, offers take or choose, and the album asks for a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE)
public class AnswerToolViewTest {
    @Test
    public void photoToolOffersTheAlbumWhichAsksForAPicture() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The board's text input goes into the class screen's video container.
        activity.setContentView(R.layout.vclass_around_model_activity);
        // The permissions are granted before the press, so pressing the photo tool is expected to
        // open the take-or-choose sheet rather than ask for permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        // The layer the class screen's dialogs open in.
        new LayerManger().createLayerContainer(activity);
        // Idles before the content view's size is read below. Without this, getWidth and getHeight
        // could still be 0 because no layout pass has run.
        LiveClass.idle(100);
        // A student's new answer board while answering, sized as the class screen sizes it on this screen.
        ClassConfigManager.Companion.setOpenNewAnswerBoard(true);
        ViewGroup screen = activity.findViewById(android.R.id.content);
        CalculateCourseUtils.Companion.getInstance().binder(activity);
        // The board's sizing is based on the width and height the content view was laid out with.
        CalculateCourseUtils.Companion.getInstance().updateScreenInfo(0, 0, 0, null, new View(activity), screen.getWidth(), screen.getHeight());
        UserData me = new UserData();
        me.setUid(1L);
        me.setRoleType(ConstantUtils.ROLE_STUDENT);
        WindowData answer = new WindowData();
        answer.setWid(7L);
        AnswerLayout board = new AnswerLayout(activity);
        screen.addView(board);
        // The board gets new window and user data (null and 0 for the window data), the student as
        // the current user, and 7 both as the id argument and as the answer window's wid.
        board.createView(new DataTransformWindowData(null, 0L), new DataTransformUserData(), me, 7L, AnswerStage.ANSWER_QUESTIONS_STAGE, answer, false, null);
        LiveClass.idle(1000);
        // The finger presses the photo tool on the board's tool bar.
        RecyclerView tools = board.toolView.findViewById(R.id.rvTool);
        // The adapter's data is searched rather than the visible children, because the photo entry
        // may lie off screen in the RecyclerView.
        List<AnswerToolData> items = board.toolView.toolAdapter.getData();
        View photo = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() != AnswerToolView.ANSWER_TOOL_SELECT_PHOTO) continue;
            // The bar scrolls to the tool, as a finger swipes it.
            tools.scrollToPosition(i);
            LiveClass.idle(200);
            photo = tools.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivToolUi);
        }
        // photo is still null if no item carries the photo tool's index, and this assertion
        // reports that case.
        assertNotNull("the tool bar shows the photo tool", photo);
        LiveClass.click(photo);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        // An empty list means Contrast.unreadable flagged nothing in the sheet's view tree.
        assertEquals(List.of(), Contrast.unreadable(sheet.getWindow().getDecorView(), 3));
        // Presses the sheet row whose text is the pick-from-album string.
        LiveClass.click(sheet.getWindow().getDecorView(), activity.getString(R.string.pickup_from_album));
        assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
