/*
 * A ratio and reason pair written by hand as JSON with the keys ratio and reason, and returned as
 * UTF-8 bytes by toJsonData.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import androidx.annotation.Keep

@Keep
data class P2pParam(val ratio: Int, val reason: String) {

    fun toJson(): String {
        return "{\"ratio\":$ratio,\"reason\":\"$reason\"}"
    }

    fun toJsonData(): ByteArray {
        return toJson().toByteArray(charset = Charsets.UTF_8)
    }
}
