/*
 * Groups latency samples into LimitedIntBucket entries by whole minutes since startTime, appending
 * to the last bucket when it accepts the sample. getData turns each bucket into one score per
 * minute. A score is 1000 for each value of 400 or less, or one of three special codes for mostly
 * timed-out, mostly failed or empty minutes.
 */
package ai.velmerel.sdk.sdwan.monitor

import unnamed.LimitedIntBucket

class P2pLatency(val uid: Long, val startTime: Long) {


    val minuteLatencies = ArrayList<LimitedIntBucket>();

    fun add(latency: Int, time: Long) {
        val last = this.minuteLatencies.lastOrNull()
        // Whole minutes since startTime; for example, time = startTime + 125000 gives 125000 /
        // 1000 / 60 = 2, and earlier times clamp to 0.
        var index = ((time - this.startTime) / 1000 / 60).toInt();
        if (index < 0) {
            index = 0;
        }
        // If the last bucket's addIfMatch returns true the sample is stored there; otherwise a new
        // bucket is started for this index.
        if (last != null && last.addIfMatch(latency, index)) {
            return;
        }
        val bucket = LimitedIntBucket(index)
        bucket.addIfMatch(latency, index);
        this.minuteLatencies.add(bucket);
    }

    fun getData(): IntArray? {
        if (this.minuteLatencies.size == 0) {
            return null;
        }
        // The last bucket is skipped while it holds fewer than 15 values. With only one such
        // bucket, count is 0 and null is returned.
        val count = if (this.minuteLatencies.last().values.size < 15)
            this.minuteLatencies.size - 1
        else this.minuteLatencies.size;
        if (count == 0) {
            return null;
        }
        val data = IntArray(count)
        for (i in 0 until count) {
            val latencyValue = this.minuteLatencies[i];
            var timeoutCount = 0;
            var failedCount = 0;
            var logCount = 0;
            // -3 counts as a timeout, -1 as a failure and logged value, and -2 is ignored
            // entirely. Any other value is logged and adds 1000 only when at most 400. For
            // example, [100, 500, -1] gives 1000 with logCount 3 and failedCount 1.
            var result = latencyValue.values.fold(0) { r, v ->
                if (v == -3) {
                    timeoutCount += 1;
                } else if (v == -2) {
                } else if (v == -1) {
                    failedCount += 1;
                    logCount += 1;
                } else {
                    logCount += 1;
                }
                return@fold when (v) {
                    -3 -> r;
                    -2 -> r;
                    -1 -> r;
                    else -> if (v > 400) r else r + 1000
                }
            }
            // Checked in order: more than 45 timeouts gives -2, else at least 50 failures gives 0,
            // else no logged values gives -1.
            if (timeoutCount > 45) {
                result = -2;
            } else if (failedCount >= 50) {
                result = 0;
            } else if (logCount == 0) {
                result = -1;
            }
            data[i] = result;
        }
        return data;
    }
}
