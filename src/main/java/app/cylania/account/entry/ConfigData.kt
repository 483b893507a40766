/*
 * Holds an orientation that defaults to -1 and a rotation that defaults to 0.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
data class ConfigData(
    var orientation: Int = -1,
    var rotation: Int = 0,
)
