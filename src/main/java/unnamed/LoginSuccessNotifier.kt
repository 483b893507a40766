/*
 * Runnable that passes the entry's uid and atoken to the listener's onLoginSuccess; a null
 * listener makes it do nothing.
 */
package unnamed

import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.interf.ILoginStatus

class LoginSuccessNotifier(
    val listener: ILoginStatus?,
    val entry: AccountEntry,
    val type: Int
) : Runnable {

    override fun run() {
        // Both branches make the same call.
        when (type) {
            0 -> {
                listener?.onLoginSuccess(entry.uid, entry.atoken) }
            else -> {
                listener?.onLoginSuccess(entry.uid, entry.atoken) }
        }
    }
}
