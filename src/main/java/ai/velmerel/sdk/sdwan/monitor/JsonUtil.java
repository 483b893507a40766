/*
 * Turns collected statistics into JSON: either one uid's ICalcMetrix, or the four accumulators of
 * a CalcM3A under the keys median, max, min and avg.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.LongSparseArray;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A uid with no statistics yields null rather than an empty object.
     */
    public static JSONObject buildData(LongSparseArray<ICalcMetrix> calc, long uid) {
        ICalcMetrix stats = calc.get(uid);
        if (stats != null) {
            return StreamNum.getGenerateJoDefaultZero(stats);
        }
        return null;
    }

    public static JSONObject buildData(CalcM3A calc) {
        JSONObject jsoJitter = new JSONObject();

        ICalcMetrix median = calc.getMedian();
        ICalcMetrix maxVal = calc.getMax();
        ICalcMetrix minVal = calc.getMin();
        ICalcMetrix avg = calc.getAvg();

        // If a put fails, the warning is logged and the object is returned with the keys added so
        // far.
        try {
            jsoJitter.put("median", StreamNum.getGenerateJoDefaultZero(median));
            jsoJitter.put("max", StreamNum.getGenerateJoDefaultZero(maxVal));
            jsoJitter.put("min", StreamNum.getGenerateJoDefaultZero(minVal));
            jsoJitter.put("avg", StreamNum.getGenerateJoDefaultZero(avg));
        } catch (JSONException e) {
            NeuLog.wTag("JsonUtil", e);
        }
        return jsoJitter;
    }
}
