/*
 * Holds a ShotSnapType key, a mutable value and the time it was last printed, and toString shows
 * only the value.
 */
package ai.velmerel.sdk.debug

import ai.velmerel.sdk.debug.shotsnap.ShotSnapType

data class ShotSnapData(
    val key: ShotSnapType,
    var value: Any
) {
    var lastPrintTime: Long = 0L

    override fun toString(): String {
        return value.toString()
    }

    /**
     * lastPrintTime is left out of equality and hashing. Because value is a var, changing it also
     * changes the hash of an entry already stored in a hashed collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShotSnapData) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
