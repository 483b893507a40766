package unnamed;

import ai.velmerel.sdk.debug.NeuLog;

import com.velmerel.http.NeuHttp;

/**
 * Result of the live status update; nobody waits for it, so it is only logged.
 */
public final class UpdateStatusCallback implements NeuHttp.IHttpResult<Boolean> {
    private static final String TAG = "HttpLive";

    @Override
    public void onSuccess(Boolean result) {
        NeuLog.iTag(TAG, "updateStatus result=" + result);
    }

    @Override
    public void onFailed(int code, String reason, Boolean defObj) {
        NeuLog.wTag(TAG, "updateStatus failed code=" + code + " reason=" + reason);
    }
}
