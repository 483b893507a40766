/*
 * Maps a signed 16-bit value onto 0..65535, e.g. -1 becomes 65535.
 */
package ai.velmerel.kit.data.doodle.utils.math

object MathUtils {
    fun short2ushort(shortValue: Short): Int {
        var intValue = shortValue.toInt()
        if (intValue < 0) {
            intValue += 65536
        }
        return intValue
    }
}
