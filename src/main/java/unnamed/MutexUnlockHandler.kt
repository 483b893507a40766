/*
 * Acts as a (Throwable?) -> Unit handler that unlocks the mutex for owner.lockOwner and ignores
 * the cause. Any kind other than 0 first stores lockOwner into the mutex through MutexImpl.i and
 * then unlocks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.sync.MutexImpl

class MutexUnlockHandler(private val mutex: MutexImpl, private val owner: MutexLockState, private val kind: Int) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        when(kind) {
            0 -> {
                return mutex.unlock(owner.lockOwner)
            }
            else -> {
                MutexImpl.i.set(mutex, owner.lockOwner)
                return mutex.unlock(owner.lockOwner)
            }
        }
    }

}
