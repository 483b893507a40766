/*
 * Listener for a logout request: success carries no data, failure a code and reason.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;

@Keep
public interface ILogoutStatus {
    void onLogoutSuccess();

    void onLogoutFailed(int resultCode, String reason);
}
