/*
 * Serializable value pairing a pubkey with an address, compared by both.
 */
package ai.velmerel.sdk.sdwan.entity

import java.io.Serializable

data class SessionRelay(
    var pubkey: String,
    var address: String
): Serializable
