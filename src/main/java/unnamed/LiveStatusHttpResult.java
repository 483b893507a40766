/*
 * Adapts HTTP result callbacks to an IStatus. Success casts the result to LiveEntry and forwards
 * it, failure forwards the code and message, and both do nothing else when status is null.
 */
package unnamed;

import ai.velmerel.kit.live.entry.LiveEntry;

import com.velmerel.account.interf.IStatus;
import com.velmerel.http.NeuHttp;

public final class LiveStatusHttpResult
implements NeuHttp.IHttpResult {
    public final IStatus status;

    public LiveStatusHttpResult(IStatus iStatus) {
        this.status = iStatus;
    }

    @Override
    public final void onFailed(int code, String message, Object object) {
        IStatus iStatus = this.status;
        if (iStatus != null) {
            // The third argument is not forwarded.
            iStatus.onFailed(code, message);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        // The cast runs before the null check, so a result that is not a LiveEntry throws even
        // when no status is set.
        LiveEntry entry = (LiveEntry) object;
        IStatus iStatus = this.status;
        if (iStatus != null) {
            iStatus.onSuccess(entry);
        }
    }
}
