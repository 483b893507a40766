/*
 * Forwards switchUser's token-refresh results to the caller. Failures pass through unchanged. On
 * success, the new data is first merged into NeuAccount's current entry and reassigned so the
 * delegate stores it; LOCAL_FAILURE is reported if the merged entry no longer passes hasLogin.
 */
package com.velmerel.account

import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.interf.IRefreshTokenStatus

internal class SwitchUserCallback(private val callback: IRefreshTokenStatus?) : IRefreshTokenStatus {


    override fun onRefreshTokenFailed(errorCode: Int, reason: String, extras: AccountEntry) {
        callback?.onRefreshTokenFailed(errorCode, reason, extras)
    }

    override fun onRefreshTokenSuccess(accountEntry: AccountEntry) {
        val updateAccountEntry = NeuAccount.mCurrentUser
        updateAccountEntry.refresh(accountEntry)
        NeuAccount.mCurrentUser = updateAccountEntry
        if (NeuAccount.hasLogin()) {
            callback?.onRefreshTokenSuccess(accountEntry)
        } else {
            callback?.onRefreshTokenFailed(NeuAccount.LOCAL_FAILURE, "refreshToken save account to local failed", accountEntry)
        }
    }


}
