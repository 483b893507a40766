/*
 * Account operations offered to callers: login with uid, secret and rid, or direct login by user
 * id; remote or local-only logout for one uid or for all; token refresh; switching user; and
 * reading the caller's own uid and the server time. Results arrive through this package's listener
 * interfaces.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public interface ILogin {
    List<Long> getLoginUsers();

    void logout(long uid, ILogoutStatus callback);

    void logout(ILogoutStatus callback);

    void logoutLocal(long uid);

    void logoutLocal();

    void directLogin(@NonNull String appId, @NonNull String appSecret, @NonNull String userId, ILoginStatus callback);

    void login(@NonNull String appId, @NonNull String appSecret, long uid, @NonNull String secret, @NonNull String rid, ILoginStatus callback);

    /**
     * force: true 强制刷新 / false 内部判断是否需要刷新
     */
    void refreshToken(IRefreshTokenStatus callback, boolean force);

    boolean hasLogin();

    long getSelfUid();

    long getServerTime();

    void switchUser(Long newUid, IRefreshTokenStatus callback);
}
