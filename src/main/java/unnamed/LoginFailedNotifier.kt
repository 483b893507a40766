/*
 * Reports a failed login by passing the stored ResultInfo to NeuAccount's accountStateListener,
 * and does nothing if no listener is set.
 */
package unnamed

import com.velmerel.account.NeuAccount
import com.velmerel.account.info.ResultInfo

class LoginFailedNotifier(
    private val info: ResultInfo,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        if (kind == 0) {
            NeuAccount.accountStateListener?.onLoginFailed(info)
        } else {
            NeuAccount.accountStateListener?.onLoginFailed(info)
        }
    }
}
