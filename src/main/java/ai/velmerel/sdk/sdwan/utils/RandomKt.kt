/*
 * Returns true on roughly one call in value, using Random's default generator.
 */
@file:JvmName("RandomKt")

package ai.velmerel.sdk.sdwan.utils

import kotlin.random.Random

/**
 * 随机输出
 */
fun randomOutput(value: Int = 10): Boolean {
    return Random.nextInt() % value == 0
}
