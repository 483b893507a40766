package unnamed

import app.cylania.account.AccountManager
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UserInfoEntity
import app.cylania.db.DBManager

/**
 * Writes a user's profile into the user table (off the UI thread): kind 0 from a login reply
 * (UserInfoEntity), kind 1 from a portrait (PortraitEntity). A user not stored yet is inserted.
 */
class UserInfoUpdateRunnable(
    private val manager: AccountManager,
    private val uid: Long,
    private val info: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        val (user, isNew) = findUser(manager, uid)
        if (kind == 0) {
            val entity = info as UserInfoEntity
            entity.nickname?.let { user.nickName = it }
            entity.phone?.let { user.phoneNO = "+${entity.countryCode ?: ""}$it" }
            entity.mail?.let { user.email = it }
            entity.countryCode?.let { user.countryCode = it }
            user.userType = entity.userType
        } else {
            val entity = info as PortraitEntityList.PortraitEntity
            entity.nickname?.let { user.nickName = it }
            entity.phone?.let { user.phoneNO = "+${entity.countryCode ?: ""}$it" }
            entity.mail?.let { user.email = it }
            entity.countryCode?.let { user.countryCode = it }
            entity.url?.let { user.avatarUrl = it }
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
