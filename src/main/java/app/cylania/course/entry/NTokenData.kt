/*
 * Holds an ntoken, which is null until set, and a uid that defaults to 0.
 */
package app.cylania.course.entry

import androidx.annotation.Keep

@Keep
class NTokenData {
    var ntoken: String? = null
    var uid: Long = 0
}
