/*
 * Holds a global value that defaults to -1 and an optional list of device ids.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class LogWriteEntity {
    var global = -1
    var deviceIdList: List<String>? = null
    override fun toString(): String {
        return super.toString()
    }
}
