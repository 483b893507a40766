/*
 * Listener for a token refresh; failure also passes an entry. httpRefreshToken calls success
 * synchronously with the unchanged entry when no refresh is needed.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velmerel.account.entity.AccountEntry;

@Keep
public interface IRefreshTokenStatus {
    void onRefreshTokenSuccess(@NonNull AccountEntry entry);

    void onRefreshTokenFailed(int code, String msg, AccountEntry entry);
}
