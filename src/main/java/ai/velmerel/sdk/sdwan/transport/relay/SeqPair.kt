/*
 * Pairs the local and peer sequence numbers and writes them as a fixed two-field JSON object.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import androidx.annotation.Keep

@Keep
data class SeqPair(val me: Int, val peer: Int) {
    fun toJsonData(): ByteArray {
        return toJson().toByteArray()
    }

    fun toJson(): String {
        return "{\"me\":$me,\"peer\":$peer}"
    }
}
