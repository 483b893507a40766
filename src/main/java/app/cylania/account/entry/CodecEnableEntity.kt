/*
 * Holds decoder and encoder values, both defaulting to 1, each with an optional list of strings.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class CodecEnableEntity {
    var decoder = 1
    var encoder = 1
    var decoderList: List<String>? = null
    var encoderList: List<String>? = null
    /**
     * Falls back to Any's form, the class name and hash, without field values.
     */
    override fun toString(): String {
        return super.toString()
    }

}
