/*
 * Kept-from-shrinking data holder with an optional ret and a required ckeyId.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl

import androidx.annotation.Keep

@Keep
data class TurnInfo(
    var ret: Int? = null,
    var ckeyId: Int
)
