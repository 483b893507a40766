/*
 * One monitor row: the value id, its title, the visibility type, and the current text.
 */
package ai.velmerel.sdk.console.monitor

data class ConsoleMonitorItem(
    val id: Int,
    val itemTitle: String,
    val type: Int = 0,
    var currentValue: String? = null
)
