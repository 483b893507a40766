/*
 * Accepts every item except the first one equal to value. The seen flag is a shared reference, so
 * that one rejection persists across calls and across any holder of the same flag.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FirstEqualPredicate(private val seen: Ref.BooleanRef, private val value: Any?) : (Any?) -> Boolean {

    override fun invoke(it: Any?): Boolean {
        if (!seen.element && it == value) {
            seen.element = true
            return false
        }
        return true
    }
}
