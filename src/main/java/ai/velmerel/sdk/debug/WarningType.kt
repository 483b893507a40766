/*
 * Pairs a string with an int as a value type. Equality and hashing combine both fields with the
 * usual multiplier of 31, so equal pairs always hash alike.
 */
package ai.velmerel.sdk.debug

data class WarningType(
    val valueStr: String,
    val valueInt: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarningType) return false

        if (this.valueStr != other.valueStr) return false
        if (this.valueInt != other.valueInt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = valueStr.hashCode()
        result = 31 * result + valueInt
        return result
    }
}
