/*
 * Listener for HttpAccount's login calls. Success carries the full AccountEntry, and blank inputs
 * are reported through onLoginFailed before any request is sent.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velmerel.account.entity.AccountEntry;

@Keep
public interface IHttpLoginStatus {
    void onLoginSuccess(@NonNull AccountEntry accountEntry);

    void onLoginFailed(int resultCode, String reason);
}
