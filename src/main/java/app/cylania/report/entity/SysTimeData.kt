/*
 * Holds one Long, t, defaulting to zero; @Keep stops shrinkers from removing it.
 */
package app.cylania.report.entity

import androidx.annotation.Keep

@Keep
class SysTimeData {
    var t: Long = 0
}
