/*
 * Supplies an iterator over the array, reading elements as Int for actionType 0 and as unsigned
 * values for any other actionType.
 */
package unnamed

import kotlin.collections.unsigned.asUIntArray

@OptIn(ExperimentalUnsignedTypes::class)
internal class IntArrayIteratorLambda(private val array: IntArray, private val actionType: Int) : kotlin.jvm.functions.Function0<Iterator<*>>
{
    override fun invoke() = when (actionType)
    {
        0                       -> array.iterator()
        else                    -> array.asUIntArray().iterator()
    }
}
