/*
 * Tracks audio caton episodes per uid and keeps per-stream caton statistics. A start signal only
 * arms a per-uid counter; the second one opens an interval dated from the first, and the matching
 * stop closes it. Durations over 100 ms go to the overall catonStats, the listener and that uid's
 * ScheduleStreamNum. startMixing, stopMixing and pointAudioCaton create and drive the
 * ScheduleStreamNum objects, whose rates the getters read back as percentages. The caton signal
 * methods are synchronized, while the stream map methods are not.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioCatonRate {
    /**
     * Per-uid stack of intervals; push and poll both work at the head, so the newest interval is
     * read first.
     */
    public final HashMap<Long, LinkedList<Interval>> micIntervals = new HashMap<>();
    /**
     * Per-uid count of start signals since the last reset, stamped with the time of the first
     * signal.
     */
    public final HashMap<Long, CntTime> cntTimes = new HashMap<>();
    public final StreamNum catonStats = new StreamNum();
    public final HashMap<Long, ScheduleStreamNum> streamNums = new HashMap<>();
    public final Conditions conditions;
    public final CatonStatusChangedListener listener;

    public AudioCatonRate(Conditions conditions, CatonStatusChangedListener listener) {
        this.conditions = conditions;
        this.listener = listener;
    }

    public JSONObject getAudioCaton() {
        // Overall caton statistics, scaled by the session's start-to-end time from conditions.
        return StreamNum.getGenerateJoByDen(catonStats, conditions.getStartEndDeltaTime());
    }

    public JSONArray getAudioCatonArray(long uid) {
        ScheduleStreamNum streamNum = streamNums.get(uid);
        JSONArray audioCatonRateArray = new JSONArray();
        // An unknown uid yields an empty array.
        if (streamNum == null) return audioCatonRateArray;
        ArrayList<Double> audioCatonRates = streamNum.getCatonRates();
        // When no rate has been computed yet, one calculation is forced first.
        if (audioCatonRates.size() == 0) {
            streamNum.calculate();
        }
        for (int i = 0; i < audioCatonRates.size(); i++) {
            // Rates are stored as fractions; times 100 gives a percentage, so 0.034 becomes 3.4.
            audioCatonRateArray.put(Double.valueOf(audioCatonRates.get(i) * 100D));
        }
        // Reading consumes the entry, so a second call for the same uid returns an empty array
        // until the stream is recreated.
        streamNums.remove(uid);
        return audioCatonRateArray;
    }

    public double getAudioCatonRateByUid(long uid) {
        ICalcMetrix iCalcMetrix = streamNums.get(uid);
        if (iCalcMetrix == null) return 0.0;

        double avg = iCalcMetrix.getAvg();

        // An average of -1 means no data; otherwise the average caton time is a percentage of the
        // session time, for example 500 over 100000 gives 0.5.
        if (avg != -1) {
            return CallMonitor.formateD2(avg / conditions.getStartEndDeltaTime() * 100D);
        }
        return 0.0D;
    }

    public float getLastMinuteAudioCaton(long audioStreamId) {
        ScheduleStreamNum streamNum = streamNums.get(audioStreamId);
        if (streamNum == null || streamNum.getCatonRates().size() == 0) {
            return 0.f;
        }
        ArrayList<Double> audioCatonRates = streamNum.getCatonRates();
        // The last entry is the most recent rate.
        Double lastAudioCatonRate = audioCatonRates.get(audioCatonRates.size() - 1);
        return (float) (lastAudioCatonRate * 100D);
    }

    public long getStartTime(long uid) {
        ScheduleStreamNum streamNums = this.streamNums.get(uid);
        if (streamNums == null) {
            return -1L;
        }
        return streamNums.getStartTime();
    }

    public boolean isMixing(long audioStreamId) {
        ScheduleStreamNum streamNum = streamNums.get(audioStreamId);
        if (streamNum != null) {
            return streamNum.isWorking();
        }
        return false;
    }

    public void pointAudioCaton() {
        for (Long key : streamNums.keySet()) {
            pointAudioCaton(key);
        }
    }

    public String printAudioCatonDetail() {
        ICalcMetrix stats = catonStats;
        return new StringBuilder()
                .append("音频卡顿时间：最大值=" + stats.getMax() + ",最小值=" + stats.getMin() + ",平均值=" + stats.getAvg()
                        + ",中位数=" + stats.getMedian())
                .append("\r\n")
                .toString();
    }

    /**
     * When the newest interval is missing or still open, the pending start count is dropped and
     * that open interval is not put back, so a later stop finds nothing to close. A finished
     * interval is pushed back unchanged.
     */
    public synchronized void setMicStatus(Long currentUid, boolean b) {
        if (!micIntervals.containsKey(currentUid)) {
            return;
        }
        LinkedList<Interval> intervals = micIntervals.get(currentUid);
        Interval interval = intervals.poll();
        if (interval == null || interval.stopTime <= 0) {
            cntTimes.remove(currentUid);
        } else {
            intervals.push(interval);
        }
    }

    public synchronized void startAudioCaton(long uid) {
        CntTime cntTime = cntTimes.get(uid);
        if (cntTime == null) {
            // The first start signal creates the counter stamped with the current time.
            cntTime = new CntTime();
            cntTime.timestamp = System.currentTimeMillis();
        }
        cntTime.n++;
        cntTimes.put(uid, cntTime);

        // Only the second signal opens an episode; example: starts at 1000 and 1300 ms open an
        // interval that begins at 1000.
        if (cntTime.n != 2) {
            return;
        }
        // Removing the counter means the next start signal begins a fresh count.
        cntTimes.remove(uid);
        NeuLog.wTag(this, "audio start caton");
        listener.onStartCaton(uid);

        LinkedList<Interval> intervals = micIntervals.get(uid);
        if (intervals == null) intervals = new LinkedList<>();
        Interval interval = new Interval();
        interval.uid = uid;
        interval.startTime = cntTime.timestamp;
        // Pushed at the head, where stopAudioCaton's poll will read it.
        intervals.push(interval);
        micIntervals.put(uid, intervals);
    }

    public void startMixing(long audioStreamId) {
        ScheduleStreamNum audioMixing = streamNums.get(audioStreamId);
        if (audioMixing == null) {
            // The entry is created lazily; stopMixing and pointAudioCaton do the same, so any of
            // the three can be the first call for a stream.
            audioMixing = new ScheduleStreamNum(200);
            streamNums.put(audioStreamId, audioMixing);
        }
        audioMixing.start();
    }

    public synchronized void stopAudioCaton(long uid) {
        CntTime cntTime = cntTimes.get(uid);
        // A stop after a single start signal only cancels the armed count, and nothing is
        // recorded.
        if (cntTime != null && cntTime.n == 1) {
            cntTimes.remove(uid);
            return;
        }

        if (!micIntervals.containsKey(uid)) {
            return;
        }
        LinkedList<Interval> intervals = micIntervals.get(uid);
        // poll removes the head interval, and it is not pushed back, so each interval is closed at
        // most once; an interval already stopped is dropped without recording.
        Interval interval = intervals.poll();
        if (interval == null || interval.stopTime != 0) {
            return;
        }

        interval.stopTime = System.currentTimeMillis();
        long delta = interval.stopTime - interval.startTime;
        // Durations of 100 ms or less are ignored; a start at 1000 and a stop at 1250 records 250.
        if (delta > 100) {
            catonStats.add((int) delta);

            listener.onStopCaton(uid, (int) delta);

            ScheduleStreamNum scheduleStreamNum = streamNums.get(uid);
            if (scheduleStreamNum != null) {
                scheduleStreamNum.add((int) delta);
            }
        }
    }

    public void stopMixing(long audioStreamId) {
        // Stopping an unknown stream still creates its entry before stopping it.
        ScheduleStreamNum audioMixing = streamNums.get(audioStreamId);
        if (audioMixing == null) {
            audioMixing = new ScheduleStreamNum(200);
            streamNums.put(audioStreamId, audioMixing);
        }
        audioMixing.stop();
    }

    public void pointAudioCaton(long audioStreamId) {
        ScheduleStreamNum scheduleStreamNum = streamNums.get(audioStreamId);
        if (scheduleStreamNum == null) {
            scheduleStreamNum = new ScheduleStreamNum(200);
            streamNums.put(audioStreamId, scheduleStreamNum);
        }
        scheduleStreamNum.calculate();
    }
}
