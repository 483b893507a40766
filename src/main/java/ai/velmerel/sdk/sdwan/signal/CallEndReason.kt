/*
 * Holds the code, message and uid of a call end; toString prints all three.
 */
package ai.velmerel.sdk.sdwan.signal

import androidx.annotation.Keep

/**
 * 结束通话原因
 */
@Keep
data class CallEndReason(
    var code: Int,
    var msg: String,
    var uid: Long
) {
    override fun toString(): String {
        return "CallEndReason(code=$code, msg='$msg', uid=$uid)"
    }
}
