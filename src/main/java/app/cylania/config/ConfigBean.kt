/*
 * One config entry from the list returned by getConfig; @Keep keeps its field names from being
 * shrunk or renamed.
 */
package app.cylania.config

import androidx.annotation.Keep

@Keep
data class ConfigBean(
    val details: String = "",
    val key: String = "",
    val sort: Int = -1,
    val type: String = "",
    val value: String = ""
)
