/*
 * Keeps CPU usage samples in two StreamNum accumulators, one for all time and one for the current
 * minute. getLastMinuteData reports and then replaces the minute accumulator, so each call covers
 * only samples since the previous call. getTotalData reports the all-time figures plus the share
 * of samples above 80.
 */
package ai.velmerel.sdk.sdwan.monitor

import org.json.JSONObject

class CpuUsageStat {
    var sampleCount = 0;
    var highUsageCount = 0;
    val totalStat = StreamNum();
    var lastMinuteStat = StreamNum();

    fun addUsage(usage: Float) {
        this.sampleCount += 1;
        // Strictly greater than 80, so exactly 80.0 is not counted as high.
        if (usage > 80.0f) {
            this.highUsageCount += 1;
        }
        this.totalStat.add(usage.toDouble());
        this.lastMinuteStat.add(usage.toDouble());
    }

    fun getLastMinuteData(): RealtimeCpuData.Data {
        val data = RealtimeCpuData.Data(
            this.lastMinuteStat.getMin().toInt(),
            this.lastMinuteStat.getMax().toInt(),
            this.lastMinuteStat.avg.toInt(),
            this.lastMinuteStat.median.toInt()
        );
        // Reset after reading, which makes the next report start empty.
        this.lastMinuteStat = StreamNum();
        return data;
    }

    fun getTotalData(): JSONObject {
        val result = JSONObject();
        val total = JSONObject();
        total.put("max", this.totalStat.getMax().toInt());
        total.put("min", this.totalStat.getMin().toInt());
        total.put("average", this.totalStat.avg.toInt());
        total.put("median", this.totalStat.median.toInt());
        result.put("total", total);
        // The same JSON object is placed under both keys.
        result.put("total_self", total);
        result.put(
            "ratio_80",
            if (this.sampleCount == 0) 0 else this.highUsageCount * 100 / this.sampleCount
        );
        return result;
    }
}
