/*
 * Mutable holder for uid, secret and rid, which stay at zero or empty until they are assigned.
 */
package app.cylania.course.entry

import androidx.annotation.Keep

@Keep
class ATokenData {
    var uid: Long = 0
    var secret: String = ""
    var rid: String = ""
}
