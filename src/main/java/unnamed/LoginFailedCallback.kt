package unnamed

import com.velmerel.account.NeuAccount
import com.velmerel.account.info.ResultInfo

/**
 * Reports a failed login with the given reason and result code to the
 * account state listener, if one is set.
 */
class LoginFailedCallback(
    val reason: String?,
    val resultCode: Int,
    val mode: Int,
    ) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // With no listener set, the failure is dropped without notice.
                NeuAccount.accountStateListener?.let {
                    val resultInfo = ResultInfo()
                    // A null reason is reported as "unknown", and resultCode is passed through
                    // unchanged.
                    resultInfo.reason = reason ?: "unknown"
                    resultInfo.resultCode = resultCode
                    it.onLoginFailed(resultInfo)
                }
            }

            else -> {
                NeuAccount.accountStateListener?.let {
                    val resultInfo = ResultInfo()
                    resultInfo.reason = reason ?: "unknown"
                    resultInfo.resultCode = resultCode
                    it.onLoginFailed(resultInfo)
                }
            }
        }
    }
}
