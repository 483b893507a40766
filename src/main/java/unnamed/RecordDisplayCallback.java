/*
 * Receives state changes of the screen recorder's VirtualDisplay and only writes a log line for
 * each one, under the RecordingUtils TAG, so these lines sit with the recorder's own log.
 */
package unnamed;

import android.hardware.display.VirtualDisplay;

import app.cylania.recording.RecordingUtils;
import app.cylania.utils.LogUtils;

/**
 * State of the screen recorder's virtual display, logged under the recorder's tag.
 */
public final class RecordDisplayCallback extends VirtualDisplay.Callback {
    /**
     * Held only to read its TAG; these callbacks change no recorder state.
     */
    private final RecordingUtils recordingUtils;

    public RecordDisplayCallback(RecordingUtils recordingUtils) {
        this.recordingUtils = recordingUtils;
    }

    @Override
    public void onPaused() {
        LogUtils.i(recordingUtils.TAG, "virtual display paused");
    }

    @Override
    public void onResumed() {
        LogUtils.i(recordingUtils.TAG, "virtual display resumed");
    }

    @Override
    public void onStopped() {
        LogUtils.i(recordingUtils.TAG, "virtual display stopped");
    }
}
