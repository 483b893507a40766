/*
 * Reads a signed 16-bit value as unsigned, e.g. -1 → 65535.
 */
package ai.velmerel.sdk.utils

object MathUtils {
     fun short2ushort(value: Short): Int {
        return if (value < 0) value + 65536 else value.toInt()
    }
}
