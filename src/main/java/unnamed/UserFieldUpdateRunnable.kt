package unnamed

import app.cylania.account.AccountManager
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.db.DBManager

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
        val (user, isNew) = findUser(manager, uid)
        when (kind) {
            0 -> user.nickName = value
            1 -> user.email = value
            2 -> user.avatarUrl = value
            else -> user.name = value
        }
        manager.updateDateInDb(isNew, user)
    }

    companion object {
        /**
         * The stored user with this uid (the cached one when it is that user) and whether it is new.
         */
        @JvmStatic
        fun findUser(manager: AccountManager, uid: Long): Pair<UserEntity, Boolean> {
            val cached = manager.cachedUser
            if (cached != null && cached.uid == uid) {
                return Pair(cached, DBManager.instance.userDao().queryUsersByUID(uid) == null)
            }
            val stored = DBManager.instance.userDao().queryUsersByUID(uid)
            if (stored != null) {
                return Pair(stored, false)
            }
            return Pair(UserEntity().apply { this.uid = uid }, true)
        }
    }
}
