/*
 * Summarizes a caller's per-uid caton duration series with CalcM3A. addCatonDuration appends one
 * duration to a uid's series, and getData builds JSON from the summary.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

import org.json.JSONObject;

public class CatonCalc {

    public final CalcM3A summary;

    public CatonCalc(LongSparseArray<ICalcMetrix> caton) {
        summary = new CalcM3A(caton);
    }

    public static void addCatonDuration(long uid, int duration, LongSparseArray<ICalcMetrix> metrics) {
        CalcM3A.add(uid, duration, metrics);
    }

    public JSONObject getData() {
        return JsonUtil.buildData(summary);
    }
}
