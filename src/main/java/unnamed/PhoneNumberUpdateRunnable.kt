package unnamed

import app.cylania.account.AccountManager

/**
 * Stores a user's new phone number and its country code (off the UI thread).
 */
class PhoneNumberUpdateRunnable(
    private val manager: AccountManager,
    private val uid: Long,
    private val phoneNO: String,
    private val countryCode: String
) : Runnable {
    override fun run() {
        val (user, isNew) = UserInfoUpdateRunnable.findUser(manager, uid)
        user.phoneNO = phoneNO
        user.countryCode = countryCode
        manager.updateDateInDb(isNew, user)
    }
}
