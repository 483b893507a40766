/*
 * Tracks video stalls for each uid and for all uids together. startVideoCaton pushes an open
 * interval, stamped with the current time, onto the uid's queue in intervalQueues. stopVideoCaton
 * pops the newest interval, closes it and, if it lasted long enough, passes the duration to
 * globalCatonStats, the listener and that uid's ScheduleStreamNum. startDisplay, stopDisplay and
 * pointVideoCaton drive each ScheduleStreamNum, and the getters scale its computed rates by 100.
 * Only the interval-queue methods hold the object's lock.
 */
package ai.velmerel.sdk.sdwan.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CollectionsUtils;

public class VideoCatonRate {
    public final Conditions conditions;
    /**
     * Raw map from uid to a LinkedList<Interval> used as a stack, newest interval first, so every
     * read needs the casts seen below.
     */
    public final HashMap intervalQueues = new HashMap<Long, LinkedList<Interval>>();
    public final CatonStatusChangedListener statusListener;

    public VideoCatonRate(Conditions conditions, CatonStatusChangedListener statusListener) {
        this.conditions = conditions;
        this.statusListener = statusListener;
    }

    public final StreamNum globalCatonStats = new StreamNum();
    /**
     * Entries are created on first use by startDisplay, stopDisplay or pointVideoCaton, and
     * getVideoCatonArray removes them.
     */
    public final HashMap<Long, ScheduleStreamNum> perUidCatonStats = new HashMap<>();

    /**
     * Scales a rate taken from the end of the uid's rate list by 100, so 0.05 becomes 5.0; an
     * unknown uid or an empty list gives 0.
     */
    public float getLastMinuteVideoCaton(long uid) {
        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num != null) {
            ArrayList<Double> list = num.getCatonRates();
            int size = list.size();
            if (size != 0) {

                double lastRate = 100 * (Double) CollectionsUtils.getFromEndOfArrayList(list, 1);
                return (float) lastRate;
            }
        }

        return 0;
    }

    /**
     * Returns -1 when the uid has no entry.
     */
    public long getStartTime(long uid) {
        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num == null) {
            return -1;
        }

        return num.getStartTime();
    }


    public JSONObject getVideoCaton() {
        ICalcMetrix num = globalCatonStats;
        return StreamNum.getGenerateJoByDen(num, conditions.getStartEndDeltaTime());
    }

    /**
     * Reads and then discards the uid's rates: each value goes into the array times 100 and the
     * entry is removed, so a second call returns an empty array until the uid is tracked again.
     */
    public JSONArray getVideoCatonArray(long uid) {
        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num == null) {
            return new JSONArray();
        } else {
            ArrayList<Double> list = num.getCatonRates();

            if (list.size() == 0) {
                num.calculate();
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                array.put(Double.valueOf(100 * list.get(i)));
            }
            perUidCatonStats.remove(uid);

            return array;
        }
    }

    public double getVideoCatonRateByUid(long uid) {
        ICalcMetrix num = perUidCatonStats.get(uid);
        if (num == null) {
            return 0;
        }
        // Average stall time as a percentage of the conditions' window: an average of 300 over a
        // window of 60000 gives 0.5 before formatting, and an average of -1 gives 0.
        return num.getAvg() != -1 ? CallMonitor.formateD2(num.getAvg() / conditions.getStartEndDeltaTime() * 100) : 0;
    }

    public boolean isDisplay(long uid) {
        ScheduleStreamNum num = perUidCatonStats.get(uid);
        return num != null ? num.isWorking() : false;
    }

    public void pointVideoCaton() {
        Set<Long> uidSet = perUidCatonStats.keySet();
        // Here pointVideoCaton(uid) only recalculates, because every uid in the key set already
        // has an entry.
        for (long uid : uidSet) {
            pointVideoCaton(uid);
        }
    }


    /**
     * Builds one line from globalCatonStats showing the maximum, minimum, average and median stall
     * times, ended by CRLF.
     */
    public String printVideoCatonDetail() {

        StringBuilder buf = new StringBuilder();

        buf
                .append("视频卡顿时间")
                .append("：")
                .append("最大值=")
                .append(globalCatonStats.getMax())
                .append(",")
                .append("最小值=")
                .append(globalCatonStats.getMin())
                .append(",")
                .append("平均值=")
                .append(globalCatonStats.getAvg())
                .append(",")
                .append("中位数=")
                .append(globalCatonStats.getMedian());


        buf
                .append("\r\n");
        return buf.toString();
    }

    public synchronized void startVideoCaton(long uid) {
        statusListener.onStartCaton(uid);
        // A missing queue is created here and stored by the put at the end of the method.
        LinkedList<Interval> linkedList = (LinkedList<Interval>) intervalQueues.get(uid);
        if (linkedList == null) {
            linkedList = new LinkedList<>();
        }

        Interval interval = new Interval();
        interval.uid = uid;
        interval.startTime = System.currentTimeMillis();
        linkedList.push(interval);
        intervalQueues.put(uid, linkedList);
    }

    public synchronized void setCameraStatus(Long uid, boolean cameraOpen){
        if(intervalQueues.containsKey(uid)){
            LinkedList<Interval> linkedList = (LinkedList<Interval>)intervalQueues.get(uid);
            // Removes the newest interval and puts it back only if it is already closed, so an
            // open stall is dropped and its stop is never counted.
            Interval interval = linkedList.poll();
            if (interval != null && interval.stopTime > 0) {
                linkedList.push(interval);
            }
        }
    }


    public void startDisplay(long uid) {

        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num == null) {
            num = new ScheduleStreamNum(600);
            perUidCatonStats.put(uid, num);
        }
        num.start();

    }

    public void stopDisplay(long uid) {


        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num == null) {
            num = new ScheduleStreamNum(600);
            perUidCatonStats.put(uid, num);
        }
        num.stop();

    }

    public synchronized void stopVideoCaton(long uid) {


        if (intervalQueues.containsKey(uid)) {
            LinkedList<Interval> linkedList = (LinkedList<Interval>) intervalQueues.get(uid);
            // The polled interval is not pushed back, so each start is matched with at most one
            // stop.
            Interval interval = linkedList.poll();


            if (interval != null) {
                if (interval.stopTime == 0) {
                    interval.stopTime = System.currentTimeMillis();

                    long deltatime = interval.stopTime - interval.startTime;

                    // stalls of 150 ms or less are not counted
                    if (deltatime > 150L) {

                        globalCatonStats.add(((int) (deltatime)));

                        statusListener.onStopCaton(uid, (int) (deltatime));

                        // The global stats and the listener get the stall even when this uid has
                        // no entry yet.
                        ScheduleStreamNum num = perUidCatonStats.get(uid);
                        if (num != null) {
                            num.add((int) (deltatime));
                        }
                    }
                }
            }
        }
    }

    public void pointVideoCaton(long uid) {
        long timeDiff = 600;
        ScheduleStreamNum num = perUidCatonStats.get(uid);

        if (num == null) {

            num = new ScheduleStreamNum(timeDiff);

            perUidCatonStats.put(uid, num);
        }

        num.calculate();


    }


}
