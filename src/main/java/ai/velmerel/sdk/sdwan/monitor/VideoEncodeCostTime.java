/*
 * Keeps separate encode-time statistics for the thumb and main streams, chosen by the boolean
 * flag, and reports both as one JSON object.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEncodeCostTime {

	public final StreamNum thumbEncodeCalc = new StreamNum();
	public final StreamNum mainEncodeCalc = new StreamNum();


	public void add(int delta, boolean thumb) {

		if (thumb) {
			thumbEncodeCalc.add(delta);
		} else {
			mainEncodeCalc.add(delta);
		}

	}

	public ICalcMetrix getVideoEncodeCalc(boolean thumb) {
		if (thumb) {
			return thumbEncodeCalc;
		} else {
			return mainEncodeCalc;
		}
	}

	public JSONObject getVideoEncodeCostTime() {

		JSONObject jo = new JSONObject();
		try {

			// The thumb entry uses the default-zero builder and main uses the object's own
			// builder; a JSONException is logged and the partly filled object is returned.
			jo.put("thumb", StreamNum.getGenerateJoDefaultZero(thumbEncodeCalc));
			jo.put("main", mainEncodeCalc.getGenerateJSONObj());

		} catch (JSONException e) {
			NeuLog.wTag(this, e);
		}
		return jo;
	}

}
