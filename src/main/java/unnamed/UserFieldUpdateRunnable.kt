package unnamed

import app.cylania.account.AccountManager

/**
 * Stores one edited field of a user (off the UI thread): kind 0 nickname, 1 email, 2 avatar URL,
 * 3 name.
 */
class UserFieldUpdateRunnable(
    private val manager: AccountManager,
    private val uid: Long,
    private val value: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        val (user, isNew) = UserInfoUpdateRunnable.findUser(manager, uid)
        when (kind) {
            0 -> user.nickName = value
            1 -> user.email = value
            2 -> user.avatarUrl = value
            else -> user.name = value
        }
        manager.updateDateInDb(isNew, user)
    }
}
