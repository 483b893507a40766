/*
 * Tracks whether recording is on and ties it to the shared VideoEngine. start launches the engine
 * only if it is not already running, and stop closes it unless CallManager reports an active call.
 * The recording flag makes repeated start or stop calls no-ops.
 */
package ai.velmerel.kit.live.codec.video;

import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.video.VideoEngine;

public class NvCameraRecorder {

    public boolean recording;
    public OnVideoDataAvailableListener listener;

    public void start() {
        if (recording) return;

        recording = true;

        if (!VideoEngine.getInstance().isRunning) {
            VideoEngine.getInstance().start();
        }
    }

    public void stop() {
        if (!recording) return;

        if (!CallManager.Companion.getInstance().getMIsInCall()) {
            VideoEngine.getInstance().close();
        }

        recording = false;
    }

    public void setOnCaptureDataListener(OnVideoDataAvailableListener listener) {
        this.listener = listener;
    }
}
