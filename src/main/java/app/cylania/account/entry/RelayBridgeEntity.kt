/*
 * Holds a relayBridge flag that is off by default and an optional list of device ids.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

/**
 * 中继桥接
 */
@Keep
class RelayBridgeEntity {
    var deviceIdList: List<String>? = null
    var relayBridge = false
}
