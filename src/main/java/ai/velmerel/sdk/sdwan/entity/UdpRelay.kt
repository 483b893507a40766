/*
 * Serializable relay description where only pubkey may be null; equality covers all four fields.
 */
package ai.velmerel.sdk.sdwan.entity

import java.io.Serializable

data class UdpRelay(
    var pubkey: String?,
    var address: String,
    var countryCode: String,
    var provider: String
): Serializable
