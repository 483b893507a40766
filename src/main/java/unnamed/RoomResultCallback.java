/*
 * Passes an HTTP result for a RoomEntry on to an optional IStatus. Success hands over the entry.
 * Failure hands over only the code and reason and drops the entry argument. With a null status
 * both results are ignored.
 */
package unnamed;

import ai.velmerel.kit.live.entry.RoomEntry;

import com.velmerel.account.interf.IStatus;
import com.velmerel.http.NeuHttp;

public final class RoomResultCallback implements NeuHttp.IHttpResult<RoomEntry> {
    public final IStatus status;

    public RoomResultCallback(IStatus iStatus) {
        this.status = iStatus;
    }

    @Override // com.velmerel.http.NeuHttp.IHttpResult
    public void onFailed(int code, String reason, RoomEntry roomEntry) {
        if (this.status != null) {
            this.status.onFailed(code, reason);
        }
    }

    @Override // com.velmerel.http.NeuHttp.IHttpResult
    public void onSuccess(RoomEntry roomEntry) {
        if (this.status != null) {
            this.status.onSuccess(roomEntry);
        }
    }
}
