/*
 * Exposes MutexImpl's internal onLockProcessResult as a three-argument function object, forwarding
 * the mutex, select and owner arguments unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.sync.MutexImpl

object LockProcessResultReference : Function3<MutexImpl, Any?, Any?, Any?> {
    override fun invoke(mutex: MutexImpl, select: Any?, owner: Any?): Any? {
        return mutex.onLockProcessResult(select, owner)
    }
}
