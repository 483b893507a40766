/*
 * Summarizes per-uid metric series across uids. For each uid's ICalcMetrix, its max, min, average
 * and median are fed into four StreamNum series, so each getter returns how that statistic spreads
 * over the uids. Example: uid A with max 10 and uid B with max 30 leave 10 and 30 in maxStream.
 * The getters run computeStats lazily on first use. add is the shared helper that appends a value
 * to one uid's series.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

public class CalcM3A {

    public final LongSparseArray<ICalcMetrix> metrics;
    public StreamNum maxStream;
    public StreamNum minStream;
    public StreamNum avgStream;
    public StreamNum medianStream;
    public boolean calculated = false;

    public CalcM3A(LongSparseArray<ICalcMetrix> metrics) {
        this.metrics = metrics;
    }

    public static void add(long uid, double value, LongSparseArray<ICalcMetrix> metrics) {
        ICalcMetrix metrix = metrics.get(uid);
        // A uid seen for the first time gets a new StreamNum series.
        if (metrix == null) {
            metrix = new StreamNum();
        }
        metrix.add(value);
        metrics.put(uid, metrix);
    }

    public final void computeStats() {
        // The four series are created only when one is missing, so calling computeStats again
        // appends every uid's statistics a second time instead of replacing them.
        if (maxStream == null || minStream == null || avgStream == null || medianStream == null) {

            maxStream = new StreamNum();
            minStream = new StreamNum();
            avgStream = new StreamNum();
            medianStream = new StreamNum();
        }

        for (int i = 0, len = metrics.size(); i < len; i++) {
            ICalcMetrix metrix = metrics.valueAt(i);
            // Null entries are skipped.
            if (metrix != null) {
                maxStream.add(metrix.getMax());
                minStream.add(metrix.getMin());
                avgStream.add(metrix.getAvg());
                medianStream.add(metrix.getMedian());
            }
        }
        // Once set, getters no longer recompute, so values added to metrics later do not reach
        // them.
        calculated = true;
    }

    public ICalcMetrix getAvg() {
        if (!calculated) {
            computeStats();
        }
        return avgStream;
    }

    public ICalcMetrix getMax() {
        if (!calculated) {
            computeStats();
        }
        return maxStream;
    }

    public ICalcMetrix getMedian() {
        if (!calculated) {
            computeStats();
        }
        return medianStream;
    }

    public ICalcMetrix getMin() {
        if (!calculated) {
            computeStats();
        }
        return minStream;
    }
}
