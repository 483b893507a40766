package unnamed;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import ai.velmerel.kit.video.YCKVideoCapture;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * Open results of the capture's camera: keeps the opened device in the capture, frees the camera
 * lock taken by openCameraAndPreview, and hands each result on to the delegate that
 * openCameraAndPreview sets.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    private final YCKVideoCapture capture;
    public CameraDevice.StateCallback callback;

    public CameraStateCallback(YCKVideoCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        NeuLog.iTag("VideoCapture", "camera opened: %s", camera.getId());
        capture.cameraDevice = camera;
        capture.cameraLock.release();
        if (callback != null) {
            callback.onOpened(camera);
        }
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        NeuLog.wTag("VideoCapture", "camera disconnected: %s", camera.getId());
        capture.cameraLock.release();
        camera.close();
        capture.cameraDevice = null;
        if (callback != null) {
            callback.onDisconnected(camera);
        }
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        NeuLog.wTag("VideoCapture", "camera error: %s, %d", camera.getId(), error);
        capture.cameraLock.release();
        camera.close();
        capture.cameraDevice = null;
        if (callback != null) {
            callback.onError(camera, error);
        }
    }
}
