package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.interf.IHttpLoginStatus;
import com.velmerel.http.NeuHttp;

/**
 * Reply of the direct (account id) login: the server gives the uid; the entry gets the app id,
 * app secret, rid and request time the login was sent with, then goes to the caller.
 */
public final class DirectLoginCallback implements NeuHttp.IHttpResult<AccountEntry> {
    private final IHttpLoginStatus callback;
    private final String accountId;
    private final String appId;
    private final String appSecret;
    private final String rid;
    private final long ctimestamp;

    public DirectLoginCallback(IHttpLoginStatus callback, String accountId, String appId, String appSecret, String rid, long ctimestamp) {
        this.callback = callback;
        this.accountId = accountId;
        this.appId = appId;
        this.appSecret = appSecret;
        this.rid = rid;
        this.ctimestamp = ctimestamp;
    }

    @Override
    public void onSuccess(@NonNull AccountEntry entry) {
        // The uid comes from the server; an account id that is a number stands in when it is missing.
        if (entry.getUid() == 0L && !TextUtils.isEmpty(accountId) && TextUtils.isDigitsOnly(accountId)) {
            entry.setUid(Long.parseLong(accountId));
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
