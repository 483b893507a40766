/*
 * Accumulates audio bit counts. addBitsLen adds to a per-second counter and a running total,
 * addPerSecond moves the second counter into bitStream and resets it, and getData reports
 * bitStream's statistics under "bit_rate".
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioIORate {
    public final StreamNum bitStream = new StreamNum();
    public volatile int secondBits;
    public volatile double totalBits;

    public synchronized void addBitsLen(int bitsLen) {
        // Integer division scales the per-second value, so 1000 adds 7 here while the total gains
        // the full 1000.
        secondBits += bitsLen / 128;
        totalBits += bitsLen;
    }

    public synchronized void addPerSecond() {
        bitStream.add(secondBits);
        secondBits = 0;
    }

    public JSONObject getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("bit_rate", StreamNum.getGenerateJoDefaultZero(bitStream));
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }
        return json;
    }

    public double getTotal() {
        return totalBits;
    }
}
