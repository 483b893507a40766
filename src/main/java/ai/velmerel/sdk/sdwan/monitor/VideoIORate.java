/*
 * Samples bit rate, frame rate and frame size for the thumb and main video streams, each at most
 * once a second, and keeps a running total of video bits. The getters turn the samples into nested
 * JSON objects keyed by stream.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIORate {

	public final CalcVideoSize thumbVideoSize = new CalcVideoSize();
	public final CalcVideoSize mainVideoSize = new CalcVideoSize();

	public final StreamNum thumbFrameRate = new StreamNum();
	public final StreamNum thumbBitRate = new StreamNum();

	public final StreamNum mainFrameRate = new StreamNum();
	public final StreamNum mainBitRate = new StreamNum();

	/**
	 * Each throttle timestamp is shared by both streams, so within any second only the first call
	 * for either stream is sampled.
	 */
	public long lastBitRateTime, lastFrameRateTime, lastVideoSizeTime;

	public int thumbBitsAccum = 0, mainBitsAccum = 0;

	public volatile double totalVideoBits;

	/**
	 * Integer division truncates: an accumulator of 16999 is sampled as 16999 / 1000 = 16.
	 */
	public void addBitRate(int bits, boolean thumb) {

		if (thumb) {
			// Adds the argument times 8, so 2000 adds 16000, which is sampled as 16.
			thumbBitsAccum += bits * 8;
		} else {
			mainBitsAccum += bits * 8;
		}

		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastBitRateTime < 1000) {
			return;
		}

		lastBitRateTime = currentTimeMillis;


		if (thumb) {
			thumbBitRate.add(thumbBitsAccum / 1000);
		} else {
			mainBitRate.add(mainBitsAccum / 1000);
		}

		// Both accumulators are reset after sampling one stream, so bits the other stream gathered
		// since the last sample are not reported.
		thumbBitsAccum = 0;
		mainBitsAccum = 0;
	}

	public void addFrameRate(int frameRate, boolean thumb) {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastFrameRateTime < 1000L) {
			return;
		}

		lastFrameRateTime = System.currentTimeMillis();

		if (thumb) {
			thumbFrameRate.add(frameRate);
		} else {
			mainFrameRate.add(frameRate);
		}

	}


	/**
	 * Synchronized so that additions to the volatile double from different threads do not
	 * overwrite each other; getTotal reads the latest value without locking.
	 */
	public synchronized void addVideoBits(int videoBits) {
		totalVideoBits += videoBits;
	}

	public void addVideoSize(Size size, boolean thumb) {
		if (System.currentTimeMillis() - lastVideoSizeTime < 1000L) {
			return;
		}

		lastVideoSizeTime = System.currentTimeMillis();

		if (thumb) {
			thumbVideoSize.calc(size);
		} else {
			mainVideoSize.calc(size);
		}
	}

	/**
	 * Builds the same main-stream section as getVideoOutput, without the thumb part.
	 */
	public JSONObject getMainVideoOutput() {
		JSONObject jo = new JSONObject();

		JSONObject mainJO = new JSONObject();
		try {

		
			mainJO.put("size", mainVideoSize.getMaxMin());
			mainJO.put("frame_rate", StreamNum.getGenerateJoDefaultZero(mainFrameRate));
			mainJO.put("bit_rate", StreamNum.getGenerateJoDefaultZero(mainBitRate));


			jo.put("main", mainJO);

		} catch (JSONException e) {
			NeuLog.wTag(this, e);
		}

		return jo;
	}


	public double getTotal() {
		return totalVideoBits;
	}

	/**
	 * On a JSONException the keys already put stay in the object and it is returned.
	 */
	public JSONObject getVideoOutput() {
		JSONObject jo = new JSONObject();
		JSONObject thumbJO = new JSONObject();

		JSONObject mainJO = new JSONObject();
		try {

			thumbJO.put("size", thumbVideoSize.getMaxMin());
			thumbJO.put("frame_rate", StreamNum.getGenerateJoDefaultZero(thumbFrameRate));
			thumbJO.put("bit_rate", StreamNum.getGenerateJoDefaultZero(thumbBitRate));


			mainJO.put("size", mainVideoSize.getMaxMin());
			mainJO.put("frame_rate", StreamNum.getGenerateJoDefaultZero(mainFrameRate));
			mainJO.put("bit_rate", StreamNum.getGenerateJoDefaultZero(mainBitRate));


			jo.put("thumb", thumbJO);
			jo.put("main", mainJO);

		} catch (JSONException e) {
			NeuLog.wTag(this, e);
		}

		return jo;
	}


}
