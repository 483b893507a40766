/*
 * Handles the result of configuring a camera capture session in one of two ways, chosen by mode.
 * With mode 0 the target is a VideoEngine: on success its encoder manager is started, and on
 * failure the encoder wrapper is released, recordingFlag is set to 1 and recording starts again
 * through its video capture. Any other mode treats the target as a YCKVideoCapture and releases
 * its camera lock. On success it also stores the session and starts a repeating auto-mode request,
 * and in both cases it then forwards the result to the capture's stateCallback.
 */
package unnamed;

import ai.velmerel.kit.video.EncoderManager;
import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.kit.video.YCKVideoCapture;
import ai.velmerel.sdk.debug.NeuLog;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.io.Closeable;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final int mode;
    public final Closeable target;

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Closeable d = this.target;
        switch (this.mode) {
            case 0: {
                NeuLog.dTag(VideoEngine.TAG, "try using one encoder surface");
                // The constructor accepts any Closeable, so a target of the wrong type fails here
                // with a ClassCastException.
                VideoEngine videoEngine = (VideoEngine) d;
                EncoderManager encoderManager = videoEngine.encoderManager;
                if (encoderManager != null) {
                    encoderManager.releaseWrapper();
                }
                videoEngine.recordingFlag = 1;
                try {
                    // startRecording gets 1 while the engine is running and 0 otherwise, and any
                    // exception is only logged.
                    videoEngine.videoCapture.startRecording(videoEngine.isRunning ? 1 : 0);
                    return;
                } catch (Exception e) {
                    NeuLog.eTag(VideoEngine.TAG, "startCapture error! %s", e);
                    return;
                }
            }
            default: {
                YCKVideoCapture capture = (YCKVideoCapture) d;
                // The camera lock is released first in both callbacks, so it is freed even when no
                // stateCallback is set.
                capture.cameraLock.release();
                NeuLog.eTag("VideoCapture", "failed to config capture session of encoder");
                if (capture.stateCallback != null) {
                    capture.stateCallback.onConfigureFailed(cameraCaptureSession);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        Closeable d = this.target;
        switch (this.mode) {
            case 0: {
                EncoderManager encoderManager = ((VideoEngine) d).encoderManager;
                if (encoderManager != null) {
                    encoderManager.start();
                    return;
                }
                return;
            }
            default: {
                YCKVideoCapture capture = (YCKVideoCapture) d;
                capture.cameraLock.release();
                // The session has to be stored before the request below, because
                // setRepeatingRequest is called on this field and not on the parameter.
                capture.captureSession = cameraCaptureSession;
                NeuLog.iTag("VideoCapture", "start record");
                // Without a device or pipeline handler no request is sent, but stateCallback is
                // still notified.
                if (!(capture.cameraDevice == null || capture.cameraPipeline == null)) {
                    try {
                        if (capture.viewRef != null) {
                            capture.configureTransform(capture.getPreviewView(), capture.previewSize);
                        }
                        capture.requestBuilder.set(CaptureRequest.CONTROL_MODE, Integer.valueOf(CaptureRequest.CONTROL_MODE_AUTO));
                        // With a null capture callback no per-frame results are reported; a
                        // failure to build or send the request is logged as a warning and is not
                        // thrown again.
                        capture.captureSession.setRepeatingRequest(capture.requestBuilder.build(), null, capture.cameraPipeline.getHandler());
                    } catch (Throwable th) {
                        NeuLog.wTag("VideoCapture", "setRepeatingRequest failed.%s", th);
                    }
                }
                if (capture.stateCallback != null) {
                    capture.stateCallback.onConfigured(cameraCaptureSession);
                    return;
                }
                return;
            }
        }
    }

    public CaptureSessionCallback(Closeable closeable, int mode) {
        super();
        this.mode = mode;
        this.target = closeable;
    }
}
