@file:JvmName("MathUtilsKt")

package ai.velmerel.kit.data.doodle.utils.math

/**
 * 处理数据值
 */

// 将字节转换为无符号整数
val Byte.unsignedInt: Int
    get() = (this.toInt() + 256) % 256

// 将短整型转换为无符号整数
val Short.unsignedInt: Int
    get() = if (this < 0) this + 65536 else this.toInt()

// 将字节转换为无符号长整型
val Byte.unsignedLong: Long
    get() = if (this < 0) this + 256L else this.toLong()

// 将字节转换为无符号短整型
val Byte.unsignedShort: Short
    get() = if (this < 0) (this.toInt() + 256).toShort() else this.toShort()

// 截取低16位并转换为无符号短整型的值
fun Int.toUnsignedShort(): Int =
    if (this.toShort() < 0) this.toShort() + 0x10000 else this.toShort().toInt()
