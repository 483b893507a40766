/*
 * Logs the session's encoder metrics whenever a measurement completes. It reads the last measured
 * codec input rate, output rate and bitrate from session.encodeMetrix, not from the callback
 * argument.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.AbstractMetrixItem;

public final class EncodeMetrixListener implements AbstractMetrixItem.MetrixSameTickBase.OnMeasuredCallback {

    public EncodeMetrixListener(YCKAudioSessionOut session) {
        this.session = session;
    }

    public final YCKAudioSessionOut session;

    @Override
    public final void onMeasured(AbstractMetrixItem.MetrixSameTickBase metrixSameTickBase) {
        // The bitrate reading is cut to an int and divided by 128f. For example, a reading of
        // 16000 is logged as 125.00.
        NeuLog.iTag("AudioSessionOut", "audio encoder metrix: in rate: %d, out rate: %d, bitrate: %.2f Kbps",
                session.encodeMetrix.codecInput.lastMeasuredValue(),
                session.encodeMetrix.codecOutput.lastMeasuredValue(),
                Math.round(session.encodeMetrix.bitrate.lastMeasuredValue().intValue()) / 128f);
    }
}
