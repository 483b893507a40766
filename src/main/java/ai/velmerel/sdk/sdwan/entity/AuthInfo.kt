/*
 * Mutable auth fields kept from shrinking by @Keep; strings default to empty, ts to zero, the last
 * two to null.
 */
package ai.velmerel.sdk.sdwan.entity

import androidx.annotation.Keep

@Keep
class AuthInfo {
    var cpub: String = ""
    var iv: String = ""
    var enc: String = ""
    var hmac: String = ""
    var ts: Long = 0L
    var pubhash: String? = null
    var msgenc: Boolean? = null
}
