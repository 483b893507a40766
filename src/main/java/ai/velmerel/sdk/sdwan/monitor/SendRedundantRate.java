/*
 * Relates upstream traffic to the media produced. getSendRedundantRate multiplies FlowCalc's total
 * upstream bytes by 100 and divides by the sum of the audio, video and data-channel totals. For
 * 1200 up and totals of 600, 300 and 100, it returns 120.0. When that sum is not positive, it
 * returns -1.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

//发送冗余率 = 上行流量*100/(音频码流+视频码流+datachannel码流)
public class SendRedundantRate {
    public final FlowCalc flow;
    public final AudioIORate audioIORate;
    public final VideoIORate videoIORate;
    public final DataEngineFlow dataEngineFlow;
    public SendRedundantRate(FlowCalc flow, AudioIORate audioIORate, VideoIORate videoIORate, DataEngineFlow dataEngineFlow){
        this.flow=flow;
        this.audioIORate=audioIORate;
        this.videoIORate = videoIORate;
        this.dataEngineFlow = dataEngineFlow;
    }

    public double getSendRedundantRate(){
        long upflow=flow.getTotalBytesUp();
        double audioBits=(audioIORate.getTotal());
        double videoBits=(videoIORate.getTotal());
        double dataBits = (dataEngineFlow.getTotal());
        double totalBits=(audioBits+videoBits+dataBits);
        NeuLog.dTag("SendRedundantRate","upflow = %d ,audioBits = %.2f ,videoBits = %.2f,dataBits = %.2f",upflow,audioBits,videoBits,dataBits);
        if (0<totalBits){
            double num=(upflow*100);
            num/=(totalBits);
            NeuLog.dTag("SendRedundantRate","rate = %d",num);
            return num;
        }
        return -1;
    }
}
