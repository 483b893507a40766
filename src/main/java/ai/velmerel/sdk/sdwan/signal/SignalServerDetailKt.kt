/*
 * Parity helpers: isOdd tests for a nonzero remainder, so negative odd values such as -3
 * (remainder -1) count as odd.
 */
@file:JvmName("SignalServerDetailKt")

package ai.velmerel.sdk.sdwan.signal

val Int.isOdd: Boolean
    get() = (this % 2) != 0

fun Int.even(): Boolean = (this % 2) == 0
