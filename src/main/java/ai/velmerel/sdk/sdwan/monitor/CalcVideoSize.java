package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the smallest and largest video Size seen, compared by width only.
 */
public class CalcVideoSize {

    public Size min;
    public Size max;

    public void calc(Size size) {
        if (size == null) {
            return;
        }
        // The first non-null size becomes both minimum and maximum.
        if (max == null && min == null) {
            max = min = size;
            return;
        }
        // Ties on width go to max, and a size that updates max is not checked against min.
        // Example: 640x480, then 320x240 sets min, then 1280x720 sets max.
        if (size.getWidth() >= max.getWidth()) {
            max = size;
            return;
        }
        if (size.getWidth() <= min.getWidth()) {
            min = size;
        }
    }

    public JSONObject getMaxMin() {
        JSONObject data = new JSONObject();
        try {
            // Size prints as width x height, so 640x480 is reported as "640*480"; an unset value
            // becomes an empty string.
            data.put("min", min == null ? "" : min.toString().replace("x", "*"));
            data.put("max", max == null ? "" : max.toString().replace("x", "*"));
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }
        return data;
    }
}
