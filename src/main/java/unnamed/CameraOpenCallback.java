package unnamed;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * VideoEngine.startPreview: once the camera is open, the capture session starts, with the
 * engine's encoder outputs while the engine runs, else for the preview only.
 */
public final class CameraOpenCallback extends CameraDevice.StateCallback {
    private final VideoEngine engine;

    public CameraOpenCallback(VideoEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        int recordingFlag = engine.isRunning ? engine.recordingFlag : 0;
        try {
            engine.videoCapture.startRecording(recordingFlag);
        } catch (Exception e) {
            NeuLog.eTag(VideoEngine.TAG, "startCapture error! %s", e);
        }
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        NeuLog.wTag(VideoEngine.TAG, "camera disconnected");
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        NeuLog.wTag(VideoEngine.TAG, "camera open error %d", error);
    }
}
