/*
 * Exposes one shared reference to kotlinx's internal MutexImpl.onLockRegFunction, reachable
 * through the visibility suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl

class MutexLockRegFunctionRef {
    companion object {
        val INSTANCE: (MutexImpl, SelectInstance<*>, Any?) -> Unit = MutexImpl::onLockRegFunction
    }
}
