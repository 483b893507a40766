/*
 * Reinterprets signed Byte and Short values as unsigned by adding 256 or 65536 to negatives, e.g.
 * byte -1 → 255. The named functions wrap these properties under explicit JVM names.
 */
@file:JvmName("MathUtilsKt")

package ai.velmerel.sdk.utils

val Byte.unsignedInt: Int
    inline get() = if (this < 0) 256 + this else this.toInt()
val Byte.unsignedLong: Long
    inline get() = if (this < 0) 256L + this else this.toLong()
val Short.unsignedInt: Int
    inline get() = if (this < 0) 65536 + this else this.toInt()
val Byte.unsignedShort: Short
    inline get() = if (this < 0) (256 + this).toShort() else this.toShort()

/**
 * Truncates to the low 16 bits first, so 70000 becomes 4464 and stays 4464, while 65535 becomes -1
 * and returns as 65535.
 */
inline fun Int.toUnsignedShort(): Int {
    val signed = this.toShort()
    return (if (signed < 0) 65536 + signed else signed.toInt())
}

/**
 * Function forms of [unsignedInt] and [unsignedShort]; they carry JVM names of their own because
 * the property getters already take getUnsignedInt / getUnsignedShort.
 */
@JvmName("unsignedIntOf")
fun getUnsignedInt(value: Byte): Int = value.unsignedInt

/**
 * Shares the JVM name unsignedIntOf with the Byte overload; the two differ by parameter type.
 */
@JvmName("unsignedIntOf")
fun getUnsignedInt(value: Short): Int = value.unsignedInt

@JvmName("unsignedIntOfByte")
fun Byte.getUnsignedInt(): Int = unsignedInt

@JvmName("unsignedIntOfShort")
fun Short.getUnsignedInt(): Int = unsignedInt

@JvmName("unsignedShortOf")
fun getUnsignedShort(value: Byte): Short = value.unsignedShort
