/*
 * Holds bitmap optimization flags with their defaults, plus an optional list of device ids.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class BitmapOptimizeEntity {
    var bitmapNewOptimize = false
    var bitmapOptimize4_9 = true
    var bitmapOptimize = false
    var deviceIdList: List<String>? = null
}
