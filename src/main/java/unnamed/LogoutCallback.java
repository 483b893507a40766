/*
 * Adapts the HTTP result of a logout request to the caller's ILogoutStatus. Success drops the
 * response text, failure passes on the code and reason, and a null callback turns both into
 * no-ops.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmerel.account.interf.ILogoutStatus;
import com.velmerel.http.NeuHttp;

/**
 * Reply of the SDK logout, handed on to the caller.
 */
public final class LogoutCallback implements NeuHttp.IHttpResult<String> {
    private final ILogoutStatus callback;

    public LogoutCallback(ILogoutStatus callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull String result) {
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    @Override
    public void onFailed(int code, String reason, @Nullable String defObj) {
        if (callback != null) {
            callback.onLogoutFailed(code, reason);
        }
    }
}
