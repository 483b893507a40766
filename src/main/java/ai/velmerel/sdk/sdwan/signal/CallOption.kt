/*
 * Mutable call options; net and media default to zero, id and data to null.
 */
package ai.velmerel.sdk.sdwan.signal

import androidx.annotation.Keep

@Keep
data class CallOption(
    var net: Int = 0,
    var media: Int = 0,
    var id: String? = null,
    var data: String? = null
)
