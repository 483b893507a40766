/*
 * Listener for the outcome of a connect attempt: the connected uid, or a code and reason.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;

@Keep
public interface IConnectStatus {
    void onConnectSuccess(Long uid);

    void onConnectFailed(int resultCode, String reason);
}
