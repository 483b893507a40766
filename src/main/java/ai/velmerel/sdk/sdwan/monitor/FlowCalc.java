/*
 * Keeps running byte totals for upload and download, plus a per-second counter for each direction.
 * resetBytesPerSecond folds each counter into its peak and clears it, so peaks only cover spans
 * between two resets. Peer-to-peer inbound and forwarded-outbound counts sit in separate
 * AtomicInteger counters created on first use. getTraffic and printBytesDetail average the totals
 * over the seconds elapsed since a given start time.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上下行的流量和峰值
 */
public class FlowCalc {
    public volatile long totalBytesUp;
    public volatile long totalBytesDown;
    /**
     * Bytes added since the last resetBytesPerSecond; only that reset feeds them into the max
     * fields.
     */
    public volatile float bytesUpPerSecond;
    public volatile float bytesDownPerSecond;
    /**
     * Largest per-second counter seen at a reset; bytes added after the last reset never reach it.
     */
    public volatile float maxBytesUp;
    public volatile float maxBytesDown;
    public volatile AtomicInteger p2pIn;
    public volatile AtomicInteger p2pForwardOut;

    /**
     * The counter is created on first use by a double-checked null test under the instance lock,
     * which relies on the field being volatile. After that, adds go through the AtomicInteger
     * without locking.
     */
    public void addP2pfout(int byteNum) {
        if (p2pForwardOut == null) {
            synchronized (this) {
                if (p2pForwardOut == null) {
                    p2pForwardOut = new AtomicInteger();
                }
            }
        }
        p2pForwardOut.addAndGet(byteNum);
    }

    public void addP2pin(int byteNum) {
        if (p2pIn == null) {
            synchronized (this) {
                if (p2pIn == null) {
                    p2pIn = new AtomicInteger();
                }
            }
        }
        p2pIn.addAndGet(byteNum);
    }

    /**
     * Each amount goes into both the running total and the per-second counter of the chosen
     * direction. This is synchronized with resetBytesPerSecond, so no amount slips in between its
     * compare and its clear.
     */
    public synchronized void addTotalBytes(int bytesPerSecond, boolean isUp) {
        if (isUp) {
            totalBytesUp += bytesPerSecond;
            bytesUpPerSecond += bytesPerSecond;
        } else {
            totalBytesDown += bytesPerSecond;
            bytesDownPerSecond += bytesPerSecond;
        }
    }

    /**
     * Before the first add the counter is still null and reads as 0.
     */
    public int getP2pForwardOut() {
        return p2pForwardOut == null ? 0 : p2pForwardOut.get();
    }

    public int getP2pIn() {
        return p2pIn == null ? 0 : p2pIn.get();
    }

    public long getTotalBytesUp() {
        return totalBytesUp;
    }

    /*
{
  "in":{
    "total":1, 总字节
    "average":2.2,平均字节
    "max":3 最大字节
  },
  "out":{
    "total":1.1,
    "average":2.2,
    "max":3.3
  },
  "p2pin":{
    "total":1
  },
  "p2pforwardout":{
    "total":1
  }
}*/
    public JSONObject getTraffic(long startTime) {
        // rate is the elapsed time in seconds since startTime: 4000 ms elapsed gives 4.0, and
        // 10000 bytes down then averages 2500.0.
        float rate = (System.currentTimeMillis() - startTime) / 1000.f;

        JSONObject justFlow = new JSONObject();
        JSONObject in = new JSONObject();
        JSONObject out = new JSONObject();
        JSONObject p2pin = new JSONObject();
        JSONObject p2pFWout = new JSONObject();
        try {
            in.put("total", totalBytesDown);
            // A zero elapsed time reports an average of 0 instead of dividing by zero.
            in.put("average", (0.f == rate) ? 0 : (totalBytesDown / rate));
            in.put("max", maxBytesDown);

            out.put("total", totalBytesUp);
            out.put("average", (0.f != rate) ? (totalBytesUp / rate) : 0);
            out.put("max", maxBytesUp);

            p2pin.put("total", getP2pIn());
            p2pFWout.put("total", getP2pForwardOut());

            justFlow.put("in", in);
            justFlow.put("out", out);
            justFlow.put("p2pin", p2pin);
            justFlow.put("p2pforwardout", p2pFWout);
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }

        return justFlow;
    }

    public String printBytesDetail(long startTime) {
        float rate = (System.currentTimeMillis() - startTime) / 1000.f;
        StringBuilder sb = new StringBuilder();
        sb.append("总流量：上行=" + totalBytesUp + "byte,下行=" + totalBytesDown + "byte");
        sb.append("\t\t");
        sb.append("平均上下行流量：上行=" + (totalBytesUp / rate) + "byte,下行=" + (totalBytesDown / rate) + "byte");
        sb.append("\t\t");
        sb.append("最大上下行流量：上行=" + maxBytesUp + "byte,下行=" + maxBytesDown + "byte");
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * 记录每秒流量峰值并清零每秒计数
     */
    public synchronized void resetBytesPerSecond() {
        // Each counter is compared with its peak before being cleared; counters of 1200 and then
        // 900 over two intervals leave the peak at 1200.
        if (bytesUpPerSecond > maxBytesUp) {
            maxBytesUp = bytesUpPerSecond;
        }
        bytesUpPerSecond = 0.f;
        if (bytesDownPerSecond > maxBytesDown) {
            maxBytesDown = bytesDownPerSecond;
        }
        bytesDownPerSecond = 0.f;
    }
}
