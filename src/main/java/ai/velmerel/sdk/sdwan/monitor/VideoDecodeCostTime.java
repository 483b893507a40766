/*
 * Collects decode durations for each uid in StreamNum objects created on first use.
 * decodeDeltaCalc wraps the same sparse array, so getVideoDecodeDeltaData reports whatever
 * addDecodeDelta has added.
 */
package ai.velmerel.sdk.sdwan.monitor;

import android.util.LongSparseArray;

import org.json.JSONObject;

public class VideoDecodeCostTime {


	public final LongSparseArray<ICalcMetrix> decodeCalcs = new LongSparseArray<>(); //解码时长 key-uid

	public final CalcM3A decodeDeltaCalc = new CalcM3A(decodeCalcs); //解码时长报文处理 key-uid


	public void addDecodeDelta(long uid, int decodeDelta) {

		ICalcMetrix num = decodeCalcs.get(uid);
		if (num == null) {
			num = new StreamNum();
			decodeCalcs.put(uid, num);
		}
		num.add(decodeDelta);

	}

	/**
	 * Returns null for a uid never passed to addDecodeDelta.
	 */
	public ICalcMetrix getVideoDecodeCalc(long uid) {
		return decodeCalcs.get(uid);
	}

	public JSONObject getVideoDecodeDeltaData() {
		return JsonUtil.buildData(decodeDeltaCalc);
	}
}
