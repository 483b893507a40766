/*
 * Counts frames and summed jump values under one lock; calc returns jumps per frame (0 with no
 * frames) and restarts both counts.
 */
package ai.velmerel.sdk.sdwan.monitor;

//卡顿率=卡顿次数/接收帧率
public class SkipFrameRate {
    public volatile int frameCount,jumpSum;

    public synchronized void addFps(){
        frameCount++;
    }

    public synchronized void addJump(int jump){
        jumpSum+=jump;
    }

    public synchronized double calc(){
        double rate=0d;
        if (0!=frameCount){
            rate=(jumpSum*1.0/frameCount);
        }
        jumpSum=0;
        frameCount=0;
        return rate;
    }
}
