/*
 * Checks fixed leading decimal digits of a Long; Java sees CallUtilsKt.
 */
@file:JvmName("CallUtilsKt")

package ai.velmerel.sdk.sdwan.utils

fun Long.isRecordRobot(): Boolean = toString().startsWith("804")

fun Long.isRobot(): Boolean = with(toString()) {
    startsWith("804") || startsWith("809")
}
