/*
 * Measures per-uid durations in milliseconds. startInterval stamps the current time in a map.
 * stopInterval takes the elapsed time since that stamp, removes it, and appends it to the uid's
 * metric series.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

import java.util.Map;

public class CatonInterval {
    public static void startInterval(long uid, Map<Long, Long> map) {
        // A second start for the same uid overwrites the earlier stamp.
        map.put(uid, System.currentTimeMillis());
    }

    public static void stopInterval(long uid, Map<Long, Long> map, LongSparseArray<ICalcMetrix> metrics) {
        Long startTime = map.get(uid);
        // A stop without a matching start records nothing.
        if (startTime == null) return;
        long time = System.currentTimeMillis() - startTime;
        map.remove(uid);
        ICalcMetrix metrix = metrics.get(uid);
        if (metrix == null) {
            metrix = new StreamNum();
        }
        metrix.add(time);
        metrics.put(uid, metrix);
    }
}
