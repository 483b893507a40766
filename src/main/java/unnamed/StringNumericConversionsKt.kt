/*
 * Parsers that turn a string into a BigDecimal, BigInteger, Double or Float and return null
 * instead of throwing on bad input. The decimal and floating-point parsers require a full match of
 * NumberPatterns.pattern and also catch NumberFormatException, while the BigInteger parsers check
 * each character against the radix. The suppression lets the file call the internal checkRadix.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.text.checkRadix

public fun String.toBigDecimalOrNull(): java.math.BigDecimal?{
    return try {
        if (NumberPatterns.pattern.matches(this@toBigDecimalOrNull)) {
            java.math.BigDecimal(this@toBigDecimalOrNull)
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}

public fun String.toBigIntegerOrNull(): java.math.BigInteger?{
    return this@toBigIntegerOrNull.toBigIntegerOrNull(10)
}

public fun String.toBigIntegerOrNull(radix: Int): java.math.BigInteger?{
    // An out-of-range radix throws instead of returning null.
    checkRadix(radix)
    val length = this@toBigIntegerOrNull.length
    if (length == 0) return null
    // A single character is checked on its own, so a lone minus sign returns null.
    if (length == 1) {
        if (this@toBigIntegerOrNull[0].digitToIntOrNull(radix) == null) {
            return null
        }
    } else {
        // A leading minus is skipped, so in radix 16 the string -ff passes and parses to -255; a
        // leading plus fails the digit check and returns null.
        val start = if (this@toBigIntegerOrNull[0] == '-') 1 else 0
        for (i in start until this@toBigIntegerOrNull.length) {
            if (this@toBigIntegerOrNull[i].digitToIntOrNull(radix) == null) {
                return null
            }
        }
    }
    return java.math.BigInteger(this@toBigIntegerOrNull, checkRadix(radix))
}

public fun String.toDoubleOrNull(): Double?{
    return try {
        if (NumberPatterns.pattern.matches(this@toDoubleOrNull)) {
            this@toDoubleOrNull.toDouble()
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}

public fun String.toFloatOrNull(): Float?{
    return try {
        if (NumberPatterns.pattern.matches(this@toFloatOrNull)) {
            this@toFloatOrNull.toFloat()
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}

public fun String.toBigDecimalOrNull(mathContext: java.math.MathContext): java.math.BigDecimal?{
    return try {
        if (NumberPatterns.pattern.matches(this@toBigDecimalOrNull)) {
            java.math.BigDecimal(this@toBigDecimalOrNull, mathContext)
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}
