package ai.velmerel.sdk;

import androidx.annotation.Keep;

/**建议用户实现 该接口类来捕获日志并过滤调重要的通知*/
@Keep
public interface ILogCapture {

	/**
	 * 过滤日志
	 * @param content 过滤的日志
	 */
	void onCaptureLog(String content);

}
