/*
 * Repeats the select built by builder while each round yields true.
 */
package unnamed

import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.whileSelect

internal suspend fun whileSelectContinuation(builder: (SelectBuilder<Boolean>) -> Unit) {
    whileSelect(builder)
}
