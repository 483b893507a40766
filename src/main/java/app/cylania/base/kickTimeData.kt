/*
 * Holds a kick time as a Long; @Keep preserves the class during shrinking.
 */
package app.cylania.base

import androidx.annotation.Keep

@Keep
open class kickTimeData(
    var kickTime: Long
)
