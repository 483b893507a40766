/*
 * Declares a statistics accumulator that takes double samples and reports each statistic both as a
 * double and as an Object, plus a JSON form.
 */
package ai.velmerel.sdk.sdwan.monitor;

import org.json.JSONObject;

/**
 * 接口：用来计算平均值、最大值、最小值、中位数
 */
public interface ICalcMetrix {
    void add(double value);

    double getAvg();

    Object getAvgValue();

    JSONObject getGenerateJSONObj();

    double getMax();

    Object getMaxValue();

    double getMedian();

    Object getMedianValue();

    double getMin();

    Object getMinValue();
}
