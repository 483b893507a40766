package ai.velmerel.kit.video;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.AbstractMetrixItem;

import com.velmerel.account.NeuAccount;

/**
 * Each measured second of a video encoder: logs its camera, input and output frame rates and
 * bitrate; the main (not thumb) stream's values go to the call monitor as the local user's.
 */
public final class EncoderMetricsCallback implements AbstractMetrixItem.MetrixSameTickBase.OnMeasuredCallback {

    public final YCKVideoSessionOut session;
    public final boolean thumb;

    public EncoderMetricsCallback(YCKVideoSessionOut session, boolean thumb) {
        this.session = session;
        this.thumb = thumb;
    }

    @Override
    public void onMeasured(AbstractMetrixItem.MetrixSameTickBase base) {
        VideoCodecMetrix metrix = session.encodeMetrix;
        Object in = metrix.codecInput.lastMeasuredValue();
        Object out = metrix.codecOutput.lastMeasuredValue();
        Object bitrate = metrix.bitrate.lastMeasuredValue();
        NeuLog.iTag(YCKVideoSessionOut.TAG, "video encoder metrix(thumb %b): camera: %s, in rate: %s, out rate: %s, bitrate: %s",
                thumb, metrix.camera.lastMeasuredValue(), in, out, bitrate);
        CallMonitor monitor = CallMonitor.getInstance(null);
        if (!thumb && monitor != null) {
            VideoEncoder codec = session.getCodec();
            monitor.addSessionUserInfo(NeuAccount.getUid(), codec.getName(), String.valueOf(codec.curSize),
                    String.valueOf(in), String.valueOf(out), String.valueOf(bitrate));
        }
    }
}
