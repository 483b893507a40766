/*
 * Bound zero-argument property reference whose get returns the simple class name of its receiver
 * through the internal kotlinx.coroutines classSimpleName, which the file-level suppression makes
 * reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.PropertyReference0Impl
import kotlinx.coroutines.classSimpleName

class ClassSimpleNamePropertyRef(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference0Impl(receiver, owner, name, signature, flags) {

    override fun get(): Any? {
        return receiver.classSimpleName
    }
}
