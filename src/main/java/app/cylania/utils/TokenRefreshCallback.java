package app.cylania.utils;

import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.interf.IRefreshTokenStatus;

import org.android.agoo.common.CallBack;

/**
 * Result of {@link ActivityManager#refreshToken}: ends the refresh in flight, so the next one can
 * start, and tells the caller.
 */
public final class TokenRefreshCallback implements IRefreshTokenStatus {
    private final CallBack callBack;

    public TokenRefreshCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onRefreshTokenSuccess(AccountEntry entry) {
        ActivityManager.isRefreshingToken = false;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    @Override
    public void onRefreshTokenFailed(int code, String msg, AccountEntry entry) {
        ActivityManager.isRefreshingToken = false;
        if (callBack != null) {
            callBack.onFailure(String.valueOf(code), msg);
        }
    }
}
