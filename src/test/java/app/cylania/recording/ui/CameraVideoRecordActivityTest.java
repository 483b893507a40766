/*
 * Checks that the video recorder screen, given a config asking for the front lens in its intent,
 * sets its camera view to face front. It first grants the camera and audio permissions and
 * registers a back and a front camera with Robolectric's camera shadow. It then starts the
 * activity and runs the main looper before reading the view.
 */
package app.cylania.recording.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import app.cylania.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The video recorder opens its camera on the side its config asks for. */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoRecordActivityTest {
    @Test
    public void recorderOpensTheFrontCameraTheConfigAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // Each camera is registered under its facing constant as its id, so both a back and a
        // front lens exist to choose from.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        CameraVideoRecordConfig config = new CameraVideoRecordConfig();
        config.lensFacing = CameraVideoRecordConfig.LENS_FACING_FRONT;
        Intent intent = new Intent(app, CameraVideoRecordActivity.class).putExtra("KEY_CONFIG", config);
        CameraVideoRecordActivity activity = Robolectric.buildActivity(CameraVideoRecordActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper before the facing is read.
        shadowOf(Looper.getMainLooper()).idle();
        CameraView camera = activity.findViewById(R.id.cameraView);
        assertEquals(Facing.FRONT, camera.getFacing());
    }
}
