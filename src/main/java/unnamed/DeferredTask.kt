/*
 * Runs one of two deferred jobs, chosen by mode, which is fixed by the constructor that was used.
 * Mode 0 looks up the user for uid, sets the phone number and country code, and saves the user.
 * Mode 1 hands a byte buffer, uid and listener to the doodle manager's command dispatch. The
 * untyped target, obj and obj2 fields are cast back in run, so each mode depends on its own
 * constructor having filled them.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleManager
import app.cylania.account.AccountManager
import java.nio.ByteBuffer

class DeferredTask : Runnable {
    val mode: Int
    val target: Any
    val uid: Long
    val obj: Comparable<*>
    val obj2: Any?

    constructor(accountManager: AccountManager, uid: Long, phoneNO: String, countryCode: String) {
        mode = 0
        target = accountManager
        this.uid = uid
        obj = phoneNO
        obj2 = countryCode
    }

    constructor(doodleManager: DoodleManager, byteBuffer: ByteBuffer, uid: Long, iReceiveCommandStateListener: DoodleManager.IReceiveCommandStateListener) {
        mode = 1
        target = doodleManager
        this.uid = uid
        obj = byteBuffer
        obj2 = iReceiveCommandStateListener
    }

    override fun run() {
        var uidTemp: Long
        when (mode) {
            0 -> {
                val accountManager = target as AccountManager
                val phoneNO = obj as String
                val countryCode = obj2 as String
                val user = accountManager.userDao.queryUsersByUID(uid)
                user?.phoneNO = phoneNO
                user?.countryCode = countryCode
                // The cached user is replaced even when the lookup returns null, but only a user
                // that was found is written back.
                accountManager.cachedUser = user
                if (user != null) {
                    accountManager.userDao.updateUsers(user)
                }
            }
            else -> {
                val byteBuffer = obj as ByteBuffer
                val iReceiveCommandStateListener = obj2 as DoodleManager.IReceiveCommandStateListener
                uidTemp = uid
                val doodleManager = target as DoodleManager
                doodleManager.dispatchCommand(byteBuffer, uidTemp, iReceiveCommandStateListener)
            }
        }
    }
}
