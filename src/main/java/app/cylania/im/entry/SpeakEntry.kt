/*
 * Kept holder for an integer status that defaults to 0 and is printed by toString.
 */
package app.cylania.im.entry

import androidx.annotation.Keep

@Keep
class SpeakEntry {
    var status = 0
    override fun toString(): String {
        return "SpeakEntry(status=$status)"
    }


}
