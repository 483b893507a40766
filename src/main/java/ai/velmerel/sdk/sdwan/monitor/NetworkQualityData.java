/*
 * Collects call network samples into StreamNum accumulators and turns them into report values. It
 * keeps three groups of state. Six directional QoS streams are fed by obtainData from the
 * INetworkQuality set through setNetworkQuality, and are summarised by getQos and printQosDetail.
 * Status streams and reachability counts are fed by addNetworkStatus and drained by the
 * getLastMinute methods, each of which reads its window and then starts a new one. A P2pLatency
 * per uid is created by addRtt and read by the three latency getters. setNetworkQuality must run
 * before obtainData collects anything and before addRtt is given RTT_STATUS_NORMAL.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkQualityData {
    /**
     * Values callers pass as addRtt's rttStatus; any other value makes addRtt create the uid's
     * entry but record nothing.
     */
    public static final int RTT_STATUS_NORMAL      = 0;
    public static final int RTT_STATUS_NO_ACTIVE   = -1;
    public static final int RTT_STATUS_NO_AVAILABLE= -2;

    /**
     * One P2pLatency per remote uid, created on that uid's first addRtt call; for a uid not in it
     * the three latency getters return null, 0 and 0.
     */
    public final LongSparseArray<P2pLatency> latencyByUid = new LongSparseArray<>();

    public CallMonitor.INetworkQuality networkQuality;
    /**
     * Null until setNetworkQuality runs, which replaces all six with empty streams; obtainData,
     * getQos and printQosDetail skip any that are null.
     */
    public StreamNum        upBandwidth,downBandwidth,upLossRate,downLossRate,upRtt,downRtt;
    /**
     * Every quality value from addNetworkStatus lands in three streams. qualityTotal is never
     * reset here, qualityBatch is replaced after every tenth sample, and qualityMinute is replaced
     * by getLastMinuteNetworkData.
     */
    public final StreamNum qualityTotal = new StreamNum();
    public StreamNum qualityBatch = new StreamNum();
    public final ArrayList<JSONObject>subList=new ArrayList<>();
    public int sampleCount=0;
    public StreamNum qualityMinute=new StreamNum();
    public StreamNum bandwidthUpStream=new StreamNum();
    public StreamNum bandwidthDownStream=new StreamNum();
    public StreamNum lossRateUpStream=new StreamNum();
    public StreamNum lossRateDownStream=new StreamNum();
    public StreamNum jitterCountStream=new StreamNum();
    public StreamNum jitterBufferLossRateStream=new StreamNum();
    public StreamNum rttStream=new StreamNum();
    /**
     * Counts of reachable and unreachable samples since the last call of
     * getLastMinuteNetworkReachableRate that returned a rate.
     */
    public int reachableCount;
    public int unreachableCount;

    /**
     * Calling this again discards every sample the six directional streams held, so a new source
     * starts from empty statistics.
     */
    public void setNetworkQuality(CallMonitor.INetworkQuality networkQuality){
        this.networkQuality=networkQuality;
        upBandwidth=new StreamNum();
        downBandwidth=new StreamNum();
        upLossRate=new StreamNum();
        downLossRate=new StreamNum();
        upRtt=new StreamNum();
        downRtt=new StreamNum();
    }

    public boolean isNetworkQualityNull(){
        return null==networkQuality;
    }

    /**
     * Takes one reading of each directional metric from networkQuality. Readings below zero are
     * dropped by StreamNum.add, so they never affect min, max, median or average.
     */
    public void obtainData(boolean isCalling){
        if (null==networkQuality){
            return;
        }

        if (null!=upBandwidth){
            upBandwidth.add(networkQuality.bandwidthUp());
        }
        if (null!=downBandwidth){
            downBandwidth.add(networkQuality.bandwidthDown());
        }
        if (null!=upLossRate){
            upLossRate.add(networkQuality.lossRateUp());
        }
        if (null!=downLossRate){
            downLossRate.add(networkQuality.lossRateDown());
        }
        if (null!=upRtt){
            upRtt.add(networkQuality.rttUp());
        }
        // The downlink RTT is only sampled while isCalling is true; the other five are sampled on
        // every call.
        if (null!=downRtt&&isCalling){
            downRtt.add(networkQuality.rttDown());
        }
    }

    /**
     * Builds an object with in and out parts: in uses the down streams and out the up streams,
     * each with lost_package_rate, rtt and bandwidth objects holding median, average, max and min.
     * A stream with no samples reports -1 for all four, and a null stream leaves its object empty.
     * If a put throws, the exception is logged and the object built so far is returned.
     */
    public JSONObject getQos(){
        JSONObject jo=new JSONObject();
        JSONObject in=new JSONObject();
        JSONObject out=new JSONObject();
        JSONObject lostinpackage=new JSONObject();
        JSONObject rttin=new JSONObject();
        JSONObject bandin=new JSONObject();
        JSONObject lostoutpackage=new JSONObject();
        JSONObject rttout=new JSONObject();
        JSONObject bandout=new JSONObject();
        try {
            if (null!=downLossRate){
                lostinpackage.put("median",downLossRate.getMedianValue());
                lostinpackage.put("average",downLossRate.getAvgValue());
                lostinpackage.put("max",downLossRate.getMaxValue());
                lostinpackage.put("min",downLossRate.getMinValue());
            }
            if (null!=downRtt){
                rttin.put("median",downRtt.getMedianValue());
                rttin.put("average",downRtt.getAvgValue());
                rttin.put("max",downRtt.getMaxValue());
                rttin.put("min",downRtt.getMinValue());
            }
            if (null!=downBandwidth){
                bandin.put("median",downBandwidth.getMedianValue());
                bandin.put("average",downBandwidth.getAvgValue());
                bandin.put("max",downBandwidth.getMaxValue());
                bandin.put("min",downBandwidth.getMinValue());
            }
            if (null!=upLossRate){
                lostoutpackage.put("median",upLossRate.getMedianValue());
                lostoutpackage.put("average",upLossRate.getAvgValue());
                lostoutpackage.put("max",upLossRate.getMaxValue());
                lostoutpackage.put("min",upLossRate.getMinValue());
            }
            if (null!=upRtt){
                rttout.put("median",upRtt.getMedianValue());
                rttout.put("average",upRtt.getAvgValue());
                rttout.put("max",upRtt.getMaxValue());
                rttout.put("min",upRtt.getMinValue());
            }
            if (null!=upBandwidth){
                bandout.put("median",upBandwidth.getMedianValue());
                bandout.put("average",upBandwidth.getAvgValue());
                bandout.put("max",upBandwidth.getMaxValue());
                bandout.put("min",upBandwidth.getMinValue());
            }
            in.put("lost_package_rate",lostinpackage);
            in.put("rtt",rttin);
            in.put("bandwidth",bandin);
            out.put("lost_package_rate",lostoutpackage);
            out.put("rtt",rttout);
            out.put("bandwidth",bandout);
            jo.put("in",in);
            jo.put("out",out);
        } catch (JSONException e) {
            NeuLog.wTag(this,e);
        }
        return jo;
    }

    /**
     * status must be non-null. Each getter's value goes to its stream, where negative values are
     * ignored, and reachability adds to exactly one of the two counters.
     */
    public void addNetworkStatus(NetworkStatus status){
        qualityTotal.add(status.getQuality());
        qualityBatch.add(status.getQuality());
        qualityMinute.add(status.getQuality());

        bandwidthUpStream.add(status.getBandwidthUp());
        bandwidthDownStream.add(status.getBandwidthDown());
        lossRateUpStream.add(status.getLossRateUp());
        lossRateDownStream.add(status.getLossRateDown());

        jitterCountStream.add(status.getJitterCount());
        jitterBufferLossRateStream.add(status.getJitterBufferLossRate());
        rttStream.add(status.getRTT());

        if (status.getNetworkReachable()){
            reachableCount++;
        }else {
            unreachableCount++;
        }

        // Every tenth sample closes a batch: at sampleCount 10, 20 and 30, a summary of the last
        // ten quality values is appended and qualityBatch restarts. After 25 samples, subList has
        // two entries and five values wait in qualityBatch. A batch whose values were all negative
        // is summarised as -1.
        sampleCount++;
        if (0!=sampleCount%10){
            return;
        }
        JSONObject jo=new JSONObject();
        try {
            jo.put("min",qualityBatch.getMinValue());
            jo.put("max",qualityBatch.getMaxValue());
            jo.put("average",qualityBatch.getAvgValue());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        subList.add(jo);
        qualityBatch=new StreamNum();
    }

    /**
     * Returns sub, holding every batch summary in order, and total, holding min, max, median and
     * average over all quality values; samples after the last full batch appear only in total.
     */
    public JSONObject getNetworkQuality(){
        JSONObject jo=new JSONObject();
        JSONArray ja=new JSONArray();
        for (int i=0;i<subList.size();i++){
            JSONObject subjo=subList.get(i);
            ja.put(subjo);
        }
        try {
            jo.put("sub",ja);
            jo.put("total",qualityTotal.getGenerateJSONObj());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * The getLastMinute methods share one pattern. Each reads min, max and average of a stream,
     * truncates each to int (12.9 becomes 12), passes them to Data in that order, then replaces
     * the stream so the next call covers only later samples. An empty window gives -1, -1, -1.
     */
    public RealtimeNetworkData.Data getLastMinuteNetworkData(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) qualityMinute.getMin(),(int) qualityMinute.getMax(),(int) qualityMinute.getAvg());
        qualityMinute=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteBandwidthUp(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) bandwidthUpStream.getMin(),(int) bandwidthUpStream.getMax(),(int) bandwidthUpStream.getAvg());
        bandwidthUpStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteBandwidthDown(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) bandwidthDownStream.getMin(),(int) bandwidthDownStream.getMax(),(int) bandwidthDownStream.getAvg());
        bandwidthDownStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteLossRateUp(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) lossRateUpStream.getMin(),(int) lossRateUpStream.getMax(),(int) lossRateUpStream.getAvg());
        lossRateUpStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteLossRateDown(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) lossRateDownStream.getMin(),(int) lossRateDownStream.getMax(),(int) lossRateDownStream.getAvg());
        lossRateDownStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteJitterCount(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) jitterCountStream.getMin(),(int) jitterCountStream.getMax(),(int) jitterCountStream.getAvg());
        jitterCountStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteJitterLossRate(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) jitterBufferLossRateStream.getMin(),(int) jitterBufferLossRateStream.getMax(),(int) jitterBufferLossRateStream.getAvg());
        jitterBufferLossRateStream=new StreamNum();
        return data;
    }

    public RealtimeNetworkData.Data getLastMinuteRtt(){
        RealtimeNetworkData.Data data=new RealtimeNetworkData.Data((int) rttStream.getMin(),(int) rttStream.getMax(),(int) rttStream.getAvg());
        rttStream=new StreamNum();
        return data;
    }

    /**
     * Integer percentage, truncated: 7 reachable and 3 unreachable give 70; 2 and 1 give 66. With
     * no samples it returns -1, and the counters reset only after a rate has been computed.
     */
    public int getLastMinuteNetworkReachableRate(){
        int rate=-1;
        if ((reachableCount+unreachableCount)>0){
            rate=reachableCount*100/(reachableCount+unreachableCount);
            reachableCount=0;
            unreachableCount=0;
        }
        return rate;
    }

    /**
     * Returns null when the uid has no P2pLatency or its data is null. activeTimes must be
     * non-null, since its size is logged before the loop.
     */
    public JSONArray getLowLatencyRate(long uid,final ArrayList<Long> activeTimes){
        P2pLatency rttList = latencyByUid.get(uid);
        if (null == rttList) return null;

        final JSONArray result = new JSONArray();
        final int[] data = rttList.getData();
        if(null == data) return null;

        NeuLog.dTag("monitor","uid:%d ,activeTimes size = %d ,data size = %d. activeTimes = %s ,data = %s",uid,activeTimes.size(),data.length,activeTimes,Arrays.toString(data));

        int index = 0;
        // Pairs data[i] with activeTimes[i] and stops at the shorter of the two, so extra entries
        // on either side are left out.
        while (index < data.length && activeTimes.size() > index){
            long lastMinuteActiveTime = activeTimes.get(index);
            int value = data[index++];
            double rate = value;
            // Positive samples become a percentage of the matching active time, capped at 100: 30
            // over 60 gives 50.0, and 90 over 60 gives 100. An active time of 0 gives 0, and zero
            // or negative samples pass through unchanged as the rate.
            if(value > 0){
                long total = (lastMinuteActiveTime == 0 ? 0 :lastMinuteActiveTime);
                double temp = 0 == total ? 0d : value/(double) total;
                rate = Math.min(100,temp * 100);
            }
            try {
                result.put(rate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Applies the getLowLatencyRate formula to the newest entry of the uid's data only, with
     * lastMinuteCallActiveTime as the divisor: 45 over 90 gives 50.0. Returns 0 for an unknown uid
     * or empty data.
     */
    public float getLastMinuteLowLatencyRate(long uid, long lastMinuteCallActiveTime){
        P2pLatency rttList = latencyByUid.get(uid);
        if (null == rttList) {
            NeuLog.wTag("monitor","this uid was not recorded,so can't get lowLatencyRate. uid = %d",uid);
            return 0;
        }

        int[] data = rttList.getData();
        if(null == data || data.length == 0) return 0;

        int value = data[data.length - 1];

        //负值为状态码，原样返回
        if (value < 0) return value;

        // A zero active time yields 0 rather than a division by zero.
        long total = (lastMinuteCallActiveTime == 0 ? 0 : lastMinuteCallActiveTime);
        double temp = 0 == total ? 0d : value/(double) total;
        return (float) Math.min(100, (temp * 100));
    }

    /**
     * Returns the startTime given on the first addRtt for this uid, or 0 if the uid was never
     * recorded.
     */
    public long getXLAStartTime(long uid){
        P2pLatency rttList = latencyByUid.get(uid);
        if (null == rttList) {
            NeuLog.wTag("monitor","this uid was not recorded,so can't get lowLatencyRate. uid = %d",uid);
            return 0;
        }

        return rttList.getStartTime();
    }

    /**
     * Creates the uid's P2pLatency on first use, so startTime matters only then. Later calls
     * append one value along with lastMinuteCallActiveTime, or nothing for an unrecognised
     * rttStatus.
     */
    public void addRtt(long startTime,long uid,long lastMinuteCallActiveTime,int rttStatus){
        P2pLatency rttList = latencyByUid.get(uid);
        if (null == rttList){
            rttList = new P2pLatency(uid,startTime);
            latencyByUid.put(uid,rttList);
        }

        // A normal sample is the uplink average RTT plus this uid's downlink average, e.g. 40 + 35
        // = 75; if either side reports -1, the sample is -1. The two status codes are stored as -2
        // and -3, so they stay distinct from that -1. networkQuality must be set for this branch.
        if(rttStatus == RTT_STATUS_NORMAL){
            int uplinkRtt = networkQuality.avgRTT();
            int downlinkRtt = networkQuality.avgRTT(uid);
            int sum = -1;
            if(-1 != uplinkRtt && -1 != downlinkRtt){
                sum = uplinkRtt + downlinkRtt;
            }
            rttList.add(sum,lastMinuteCallActiveTime);
        } else if(-1 == rttStatus){
            //接收流没有活跃替换为-2
            rttList.add(-2,lastMinuteCallActiveTime);
        } else if(-2 == rttStatus){
            //接收流不可用替换为-3
            rttList.add(-3,lastMinuteCallActiveTime);
        }
    }

    /**
     * Writes one CRLF-terminated line per non-null directional stream, labelled in Chinese,
     * listing min, max, average and median. Empty streams print -1.0, and an unset source gives an
     * empty string.
     */
    public String printQosDetail(){
        StringBuilder sb=new StringBuilder();
        if (null!=upBandwidth){
            sb.append("上行评估带宽：最小值=").append(upBandwidth.getMin()).append(",最大值=").append(upBandwidth.getMax()).append(",平均值=").append(upBandwidth.getAvg()).append(",中位数=").append(upBandwidth.getMedian());
            sb.append("\r\n");
        }
        if (null!=downBandwidth){
            sb.append("下行评估带宽：最小值=").append(downBandwidth.getMin()).append(",最大值=").append(downBandwidth.getMax()).append(",平均值=").append(downBandwidth.getAvg()).append(",中位数=").append(downBandwidth.getMedian());
            sb.append("\r\n");
        }
        if (null!=upLossRate){
            sb.append("上行丢包率：最小值=").append(upLossRate.getMin()).append(",最大值=").append(upLossRate.getMax()).append(",平均值=").append(upLossRate.getAvg()).append(",中位数=").append(upLossRate.getMedian());
            sb.append("\r\n");
        }
        if (null!=downLossRate){
            sb.append("下行丢包率：最小值=").append(downLossRate.getMin()).append(",最大值=").append(downLossRate.getMax()).append(",平均值=").append(downLossRate.getAvg()).append(",中位数=").append(downLossRate.getMedian());
            sb.append("\r\n");
        }
        if (null!=upRtt){
            sb.append("上行rtt：最小值=").append(upRtt.getMin()).append(",最大值=").append(upRtt.getMax()).append(",平均值=").append(upRtt.getAvg()).append(",中位数=").append(upRtt.getMedian());
            sb.append("\r\n");
        }
        // Each rtt line carries its direction. The first rtt line is uplink and this one is downlink.
        if (null!=downRtt){
            sb.append("下行rtt：最小值=").append(downRtt.getMin()).append(",最大值=").append(downRtt.getMax()).append(",平均值=").append(downRtt.getAvg()).append(",中位数=").append(downRtt.getMedian());
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
