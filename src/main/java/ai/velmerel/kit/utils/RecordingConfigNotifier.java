/*
 * Runnable that hands the helper's pending recording configuration list to its listener once and
 * then clears it, so a second run with nothing pending does nothing.
 */
package ai.velmerel.kit.utils;

import java.util.ArrayList;

public final class RecordingConfigNotifier implements Runnable {


    public final AudioFocusHelper helper;
    public RecordingConfigNotifier(AudioFocusHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        ArrayList configs = helper.mPendingRecordingConfigs;
        if (configs != null) {
            helper.mListener.onRecordingConfigChanged(configs);
            helper.mPendingRecordingConfigs = null;
        }
    }
}
