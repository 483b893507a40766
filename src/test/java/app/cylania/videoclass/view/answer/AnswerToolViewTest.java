package app.cylania.videoclass.view.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.R;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 59 (answer board): the photo tool, its permissions granted, offers take or choose, and the album asks for a picture. */
@RunWith(RobolectricTestRunner.class)
public class AnswerToolViewTest {
    @Test
    public void photoToolOffersTheAlbumWhichAsksForAPicture() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The board's text input goes into the class screen's video container.
        activity.setContentView(R.layout.vclass_around_model_activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        AnswerLayout board = new AnswerLayout(activity);
        board.createToolLayout();
        board.toolView.onToolSelected(AnswerToolView.ANSWER_TOOL_SELECT_PHOTO, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        LiveClass.click(sheet.getWindow().getDecorView(), activity.getString(R.string.pickup_from_album));
        assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
