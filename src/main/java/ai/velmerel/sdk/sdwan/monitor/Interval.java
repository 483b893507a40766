package ai.velmerel.sdk.sdwan.monitor;

/**
 * Duration in milliseconds is stopTime minus startTime.
 */
public class Interval {
    public long uid;
    //单位 毫秒
    public long startTime;
    //单位 毫秒
    public long stopTime;
}
