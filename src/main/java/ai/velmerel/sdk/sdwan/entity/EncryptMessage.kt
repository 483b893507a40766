/*
 * Holds uid, a nullable atokenHash and ts; @Keep shields it from shrinking.
 */
package ai.velmerel.sdk.sdwan.entity

import androidx.annotation.Keep

@Keep
data class EncryptMessage(
    var uid: Long,
    var atokenHash: String?,
    var ts: Long
)
