package ai.velmerel.kit.video;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.AbstractMetrixItem;

/**
 * Each measured second of a remote uid's video decoder: logs its input and output frame rates and
 * bitrate and hands them, with the decoder name, to the call monitor for that uid.
 */
public final class DecoderMetricsCallback implements AbstractMetrixItem.MetrixSameTickBase.OnMeasuredCallback {

    public final YCKVideoSessionIn session;
    public final long uid;

    public DecoderMetricsCallback(YCKVideoSessionIn session, long uid) {
        this.session = session;
        this.uid = uid;
    }

    @Override
    public void onMeasured(AbstractMetrixItem.MetrixSameTickBase base) {
        VideoCodecMetrix metrix = session.decodeMetrix;
        Object in = metrix.codecInput.lastMeasuredValue();
        Object out = metrix.codecOutput.lastMeasuredValue();
        Object bitrate = metrix.bitrate.lastMeasuredValue();
        NeuLog.iTag(session.tag, "video decoder metrix: in rate: %s, out rate: %s, bitrate: %s", in, out, bitrate);
        CallMonitor monitor = CallMonitor.getInstance(null);
        if (monitor != null) {
            monitor.addSessionUserInfo(uid, session.decoderName, null,
                    String.valueOf(in), String.valueOf(out), String.valueOf(bitrate));
        }
    }
}
