package unnamed

import app.cylania.account.AccountManager

/**
 * Holds the single AccountManager, created on first use of this holder.
 */
object AccountManagerHolder {
    @JvmField
    val holder = AccountManager()
}
