/*
 * Zero-argument function that returns an iterator over the receiver array: mode 0 yields Short
 * values, and any other mode views the same array as unsigned shorts.
 */
package unnamed

import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalUnsignedTypes::class)
class UShortArrayIteratorLambda(
    private val `receiver`: ShortArray,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        when (this.mode) {
            0 -> {
                return receiver.iterator()
            }
            else -> {
                return receiver.asUShortArray().iterator()
            }
        }
    }
}
