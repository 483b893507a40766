/*
 * Optional, all-nullable extension fields for a signal; the companion holds two extension names as
 * constants.
 */
package ai.velmerel.sdk.sdwan.signal

import androidx.annotation.Keep

/**
 * 信令通用扩展
 */
@Keep
data class SignalExtension(
    var outputtype: String? = null,
    var phonenumber: Long? = null,
    var invite: Short? = null
) {

    companion object {
        const val EXTENSION_PSTN = "pstn"
        const val EXTENSION_CALL_RECORDER = "callrecorder"
    }
}
