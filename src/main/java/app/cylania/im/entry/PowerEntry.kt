/*
 * Kept holder for one status flag, which is false until set.
 */
package app.cylania.im.entry

import androidx.annotation.Keep

@Keep
class PowerEntry {
    var status: Boolean = false
}
