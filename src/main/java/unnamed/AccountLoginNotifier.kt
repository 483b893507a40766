/*
 * Runs as a no-argument callback that passes the given account entry to the optional global
 * account state listener's onLogin, and does nothing when no listener is set.
 */
package unnamed

import com.velmerel.account.NeuAccount
import com.velmerel.account.entity.AccountEntry

class AccountLoginNotifier(private val entry: AccountEntry, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when(kind) {
            0 -> NeuAccount.accountStateListener?.onLogin(entry)
            else -> NeuAccount.accountStateListener?.onLogin(entry)
        }
    }

}
