package unnamed;

import android.util.LongSparseArray;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.monitor.CatonCalc;
import ai.velmerel.sdk.sdwan.monitor.CatonStatusChangedListener;

/**
 * Stall (caton) events of a call monitor, kind 0 for audio and 1 for video: each finished stall
 * is added to the monitor's stall durations per user, which go into the end report.
 */
public final class CatonCallback implements CatonStatusChangedListener {
    private final CallMonitor monitor;
    private final int kind;

    public CatonCallback(CallMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void onStartCaton(long uid) {
        NeuLog.dTag("monitor", "%s caton start, uid = %d", kind == 0 ? "audio" : "video", uid);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onStopCaton(long uid, int duration) {
        LongSparseArray map = kind == 0 ? monitor.audioCatonMap : monitor.videoCatonMap;
        CatonCalc.addCatonDuration(uid, duration, map);
    }
}
