/*
 * Samples per-user jitter-state and jitter-buffer-loss values at most about once a second and
 * reports them as median, max, min and avg JSON. Each add method checks a per-uid timestamp map
 * before passing the value to CalcM3A.add. The getters build their JSON from the two CalcM3A
 * instances created in the constructor.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

import java.util.HashMap;

import org.json.JSONObject;

public class JitterBufferCalc {
    public final CalcM3A stateCalc;
    public final CalcM3A lossCalc;

    public JitterBufferCalc(LongSparseArray<ICalcMetrix> rttStateMedianCalc, LongSparseArray<ICalcMetrix> lossMedianCalc) {
        stateCalc = new CalcM3A(rttStateMedianCalc);
        lossCalc = new CalcM3A(lossMedianCalc);
    }

    /**
     * Time of the last accepted sample for each uid; a rejected sample leaves it unchanged.
     */
    public final HashMap<Long, Long> stateReportTimes = new HashMap<>();
    public final HashMap<Long, Long> lossReportTimes = new HashMap<>();

    /**
     * The first sample for a uid is always kept; later ones only when more than 1000 ms have
     * passed since the last kept one. Kept at 0, dropped at 800 and kept at 1001, the next window
     * then starts at 1001. The value goes into the array passed in, not through lossCalc.
     */
    public void addJitterBufferLoss(long uid, int bufLost, LongSparseArray<ICalcMetrix> lossMedianCalc) {
        Long ts = lossReportTimes.get(uid);

        long now = System.currentTimeMillis();
        if (ts == null) {
            CalcM3A.add(uid, bufLost, lossMedianCalc);
            lossReportTimes.put(uid, now);
        } else {
            if ((System.currentTimeMillis() - ts) > 1000) {
                CalcM3A.add(uid, bufLost, lossMedianCalc);
                lossReportTimes.put(uid, now);
            }
        }
    }

    /**
     * Same one-second throttle as addJitterBufferLoss, applied to rttVar with its own timestamp
     * map.
     */
    public void addJitterState(long uid, short rttVar, LongSparseArray<ICalcMetrix> rttStateMedianCalc) {
        Long ts = stateReportTimes.get(uid);

        long now = System.currentTimeMillis();
        if (ts == null) {
            CalcM3A.add(uid, rttVar, rttStateMedianCalc);
            stateReportTimes.put(uid, now);
        } else {
            if ((System.currentTimeMillis() - ts) > 1000) {
                CalcM3A.add(uid, rttVar, rttStateMedianCalc);
                stateReportTimes.put(uid, now);
            }
        }
    }

    public JSONObject getJitterBufferLossData() {
        return JsonUtil.buildData(lossCalc);
    }

    public JSONObject getJitterStateData() {
        return JsonUtil.buildData(stateCalc);
    }

}
