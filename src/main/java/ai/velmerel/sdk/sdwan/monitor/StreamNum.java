/*
 * Keeps a running min, max, sum and count of non-negative doubles and derives a median from two
 * priority queues, exposing them through ICalcMetrix. Getters return -1 when nothing has been
 * accepted. Since add rejects negatives, -1 can only mean empty, and the two static helpers use
 * that to report 0 instead.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.PriorityQueue;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileComparator;

/**
 * 流计算，得到最大值、最小值、平均数、中位数
 * 内部结构为双优先级队列
 */
public class StreamNum implements ICalcMetrix {
    /**
     * Null until the first accepted value, which lets getMax and getMin tell an empty stream apart
     * from a real value.
     */
    public Double max;
    public Double min;
    public double sum;
    /**
     * Hold every accepted value as a Double; 1000 is only the initial capacity, and their combined
     * size is the count used by getAvg and getMedian.
     */
    public final PriorityQueue lowerHalf=new PriorityQueue(1000);
    public final PriorityQueue upperHalf=new PriorityQueue(1000,new FileComparator(13));

    /**
     * Scales each statistic by den and 100 before formateD2: median 5 with den 20 gives 25.0. A
     * den of 0 is treated as 1, and a -1 statistic becomes 0.0.
     */
    public static JSONObject getGenerateJoByDen(ICalcMetrix metrix,long den){
        JSONObject jo=new JSONObject();
        if (0==den)den=1;
        try {
            double median= metrix.getMedian(),max= metrix.getMax(),min= metrix.getMin(),average= metrix.getAvg();
            jo.put("median",median == -1?0.0:CallMonitor.formateD2(metrix.getMedian()/den*100));
            jo.put("max",max == -1?0.0:CallMonitor.formateD2(metrix.getMax()/den*100));
            jo.put("min",min == -1?0.0:CallMonitor.formateD2(metrix.getMin()/den*100));
            jo.put("average",average == -1?0.0:CallMonitor.formateD2(metrix.getAvg()/den*100));
        }
        catch (Exception e) {
            NeuLog.wTag("StreamNum",e);
        }
        return jo;
    }

    /**
     * Copies the four statistics unchanged, except that -1 becomes 0.
     */
    public static JSONObject getGenerateJoDefaultZero(ICalcMetrix metrix){
        JSONObject jo=new JSONObject();
        try {
            double median= metrix.getMedian(),max= metrix.getMax(),min= metrix.getMin(),average= metrix.getAvg();
            jo.put("median",median == -1?0:median);
            jo.put("max",max == -1?0:max);
            jo.put("min",min == -1?0:min);
            jo.put("average",average == -1?0:average);
        }
        catch (Exception e) {
            NeuLog.wTag("StreamNum",e);
        }
        return jo;
    }

    /**
     * Negative inputs are dropped entirely and count toward nothing. An accepted value updates
     * max, min and sum, then goes to one queue chosen by the parity of the current count.
     */
    @Override
    public void add(double _v) {
        if (0>_v){
            return;
        }
        if (null==max){
            max=_v;
        }else if (_v>max){
            max=_v;
        }
        if (null==min){
            min=_v;
        }else if (_v<min){
            min=_v;
        }
        sum+=_v;
        int lenOfLower=lowerHalf.size(),lenOfUpper=upperHalf.size();
        // With an even count, the value goes to lowerHalf, first swapped for upperHalf's head if
        // that head is larger. With an odd count, it goes to upperHalf, first swapped for
        // lowerHalf's head if that head is smaller. lowerHalf therefore holds either as many
        // values as upperHalf or one more.
        if (0==((lenOfLower+lenOfUpper)&1)){
            if (!upperHalf.isEmpty()&&(double)upperHalf.peek()>_v){
                upperHalf.offer(_v);
                _v=(double) upperHalf.poll();
            }
            lowerHalf.offer(_v);
        }else{
            if (!lowerHalf.isEmpty()&&(double)lowerHalf.peek()<_v){
                lowerHalf.offer(_v);
                _v= (double) lowerHalf.poll();
            }
            upperHalf.offer(_v);
        }
    }

    @Override
    public Object getMaxValue(){
        return getMax();
    }
    @Override
    public Object getMinValue(){
        return getMin();
    }
    @Override
    public Object getMedianValue(){
        return getMedian();
    }
    @Override
    public Object getAvgValue(){
        return getAvg();
    }

    @Override
    public double getMax() {
        return null==max?-1:max;
    }

    @Override
    public double getMin() {
        return null==min?-1:min;
    }

    /**
     * Reads only the queue heads: the mean of both heads when the count is even, lowerHalf's head
     * when it is odd, and -1 when empty.
     */
    @Override
    public double getMedian() {
        int len=lowerHalf.size()+upperHalf.size();
        if (0==len){
            return -1;
        }else {
            len=lowerHalf.size()+upperHalf.size();
            double median;
            if (0==(len&1)){
                double upperval=(double) upperHalf.peek(),lowerval=(double) lowerHalf.peek();
                median = (upperval + lowerval) / 2;
            }else{
                median=(double) lowerHalf.peek();
            }
            return median;
        }
    }

    @Override
    public double getAvg() {
        int len=lowerHalf.size()+upperHalf.size();
        return 0==len?-1:sum/(lowerHalf.size()+upperHalf.size());
    }

    @Override
    public JSONObject getGenerateJSONObj() {
        JSONObject jo=new JSONObject();
        try {
            jo.put("min",getMinValue());
            jo.put("max",getMaxValue());
            jo.put("median",getMedianValue());
            jo.put("average",getAvgValue());
        }
        catch (JSONException e) {
            NeuLog.wTag(this,e);
        }
        return jo;
    }
}
