package unnamed;

import com.velmerel.account.interf.IStatus;
import com.velmerel.http.NeuHttp;

/**
 * Result of the stop-live request, handed on to the caller's status callback (if any).
 */
public final class StopLiveCallback implements NeuHttp.IHttpResult<Boolean> {
    private final IStatus<Boolean> status;

    public StopLiveCallback(IStatus<Boolean> status) {
        this.status = status;
    }

    @Override
    public void onSuccess(Boolean result) {
        if (status != null) {
            status.onSuccess(result);
        }
    }

    @Override
    public void onFailed(int code, String reason, Boolean defObj) {
        if (status != null) {
            status.onFailed(code, reason);
        }
    }
}
