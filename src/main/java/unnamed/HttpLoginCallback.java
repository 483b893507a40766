package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.interf.IHttpLoginStatus;
import com.velmerel.http.NeuHttp;

/**
 * Reply of the SDK login: the returned entry gets the uid, app id, app secret, rid and request
 * time the login was sent with, then goes to the caller.
 */
public final class HttpLoginCallback implements NeuHttp.IHttpResult<AccountEntry> {
    private final IHttpLoginStatus callback;
    private final Long userId;
    private final String appId;
    private final String appSecret;
    private final String rid;
    private final long ctimestamp;

    public HttpLoginCallback(IHttpLoginStatus callback, Long userId, String appId, String appSecret, String rid, long ctimestamp) {
        this.callback = callback;
        this.userId = userId;
        this.appId = appId;
        this.appSecret = appSecret;
        this.rid = rid;
        this.ctimestamp = ctimestamp;
    }

    @Override
    public void onSuccess(@NonNull AccountEntry entry) {
        if (userId != null) {
            entry.setUid(userId);
        }
        entry.setAppId(appId);
        entry.setAppSecret(appSecret);
        entry.setRid(rid);
        entry.setCtimestamp(ctimestamp);
        if (callback != null) {
            callback.onLoginSuccess(entry);
        }
    }

    @Override
    public void onFailed(int code, String reason, @Nullable AccountEntry defObj) {
        if (callback != null) {
            callback.onLoginFailed(code, reason);
        }
    }
}
