/*
 * Function object that throws IndexOutOfBoundsException naming its index, whatever value it is
 * given.
 */
package unnamed

internal class IndexErrorLambda(private val index: Int, private val mode: Int) : kotlin.jvm.internal.Lambda<Nothing>(1), kotlin.jvm.functions.Function1<Any?, Nothing> {
    /**
     * Mode 0 words the message for a Collection and any other mode for a Sequence; for example,
     * index 5 ends with "element at index 5.".
     */
    override fun invoke(value: Any?): Nothing = when (mode) {
        0 -> throw IndexOutOfBoundsException("Collection doesn't contain element at index ".plus(index).plus('.'))
        else -> throw IndexOutOfBoundsException("Sequence doesn't contain element at index ".plus(index).plus('.'))
    }
}
