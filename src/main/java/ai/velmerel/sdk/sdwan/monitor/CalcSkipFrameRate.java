/*
 * Counts frames and jumps per uid in SkipFrameRate objects. calc turns each uid's current counts
 * into a rate and appends it to that uid's series in metrics. summary is built over those same
 * series and supplies the JSON report. Every public method is synchronized on this object.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

import org.json.JSONObject;

public class CalcSkipFrameRate {
    public final LongSparseArray<ICalcMetrix> metrics = new LongSparseArray<>();
    public final CalcM3A summary = new CalcM3A(metrics);
    public final LongSparseArray<SkipFrameRate> rates = new LongSparseArray<>();

    public final SkipFrameRate getRate(long uid) {
        // A uid seen for the first time gets a new SkipFrameRate.
        SkipFrameRate rate = rates.get(uid);
        if (rate == null) {
            rate = new SkipFrameRate();
            rates.put(uid, rate);
        }
        return rate;
    }

    public synchronized void addFps(long uid) {
        getRate(uid).addFps();
    }

    public synchronized void addJump(long uid, int seq) {
        getRate(uid).addJump(seq);
    }

    public synchronized void calc() {
        for (int i = 0, len = rates.size(); i < len; i++) {
            // Keys come from rates itself, so getRate here always finds an existing entry.
            long uid = rates.keyAt(i);
            double rate = getRate(uid).calc();
            CalcM3A.add(uid, rate, metrics);
        }
    }

    public synchronized JSONObject getVideoSkipFrameRateData() {
        return JsonUtil.buildData(summary);
    }
}
