/*
 * Handles the HTTP reply of an asynchronous token refresh and reports the outcome to an
 * IRefreshTokenStatus, which may be null. An empty atoken becomes a token error. A usable entry is
 * filled in from the stored account and given its offset from server time before success is
 * reported. Transport failures pass through unchanged.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.velmerel.sdk.debug.NeuLog;

import com.velmerel.account.NeuAccount;
import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.exception.AccountExceptions;
import com.velmerel.account.interf.IRefreshTokenStatus;
import com.velmerel.http.NeuHttp;

/**
 * Reply of the asynchronous token refresh. Like the synchronous refresh, a reply without a token
 * fails with EXCEPTION_TOKEN_ERROR; otherwise the fields the reply lacks come from the current
 * account, the server time offset is worked out, and the entry goes to the caller.
 */
public final class RefreshTokenCallback implements NeuHttp.IHttpResult<AccountEntry> {
    private final IRefreshTokenStatus callback;

    public RefreshTokenCallback(IRefreshTokenStatus callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull AccountEntry entry) {
        // TextUtils.isEmpty catches both a null and an empty token; the unusable entry still goes
        // to the failure callback.
        if (TextUtils.isEmpty(entry.getAtoken())) {
            if (callback != null) {
                callback.onRefreshTokenFailed(AccountExceptions.EXCEPTION_TOKEN_ERROR, "http result token error", entry);
            }
            return;
        }
        // Only fields the server left zero or empty are filled in, so values in the reply win over
        // stored ones; getAccountEntry must return an entry here, as current is used without a
        // null check.
        AccountEntry current = NeuAccount.instance().getAccountEntry();
        if (entry.getUid() == 0L) {
            entry.setUid(current.getUid());
        }
        if (TextUtils.isEmpty(entry.getAppId())) {
            entry.setAppId(current.getAppId());
        }
        if (TextUtils.isEmpty(entry.getAppSecret())) {
            entry.setAppSecret(current.getAppSecret());
        }
        if (TextUtils.isEmpty(entry.getRid())) {
            entry.setRid(current.getRid());
        }
        if (TextUtils.isEmpty(entry.getIkey())) {
            entry.setIkey(current.getIkey());
        }
        // Offset of server time from the device's boot-based clock: stimestamp 1,000,500 with
        // elapsedRealtime 1,000,000 gives 500.
        long diffTimeWithServer = entry.getStimestamp() - SystemClock.elapsedRealtime();
        entry.setDiffTimeWithServer(diffTimeWithServer);
        NeuLog.iTag("NeuAccount", "[DEBUG_SERVER_TIME] save new diffTimeWithServer %s", diffTimeWithServer);
        if (callback != null) {
            callback.onRefreshTokenSuccess(entry);
        }
    }

    @Override
    public void onFailed(int code, String reason, @Nullable AccountEntry defObj) {
        if (callback != null) {
            callback.onRefreshTokenFailed(code, reason, defObj);
        }
    }
}
