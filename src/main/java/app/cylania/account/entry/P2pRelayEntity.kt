/*
 * Holds a global ratio that defaults to -1, a p2p ratio that defaults to 0, and optional device
 * ids.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class P2pRelayEntity {
    var globalRatio = -1
    var p2pRatio = 0
    var deviceIdList: List<String>? = null
    override fun toString(): String {
        return super.toString()
    }
}
