/*
 * Listener for the outcome of a login: success gives the uid and a string, failure a code and
 * reason.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;

@Keep
public interface ILoginStatus {
    void onLoginSuccess(Long uid, String reason);

    void onLoginFailed(int resultCode, String reason);
}
