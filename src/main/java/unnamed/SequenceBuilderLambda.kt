package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

/**
 * Sequence body that yields the initial value and then each running result of folding
 * [operation] over [sequence].
 */
class SequenceBuilderLambda(
    val initialValue: Any?,
    val sequence: Sequence<*>,
    val operation: Function2<Any?, Any?, Any?>,
) {
    /**
     * The initial value is always yielded first, so an empty sequence still gives one value. With
     * initial 0, elements 1, 2, 3 and addition, it yields 0, 1, 3, 6.
     */
    suspend fun SequenceScope<Any?>.invokeSuspend() {
        var accumulator = initialValue
        yield(accumulator)
        for (element in sequence) {
            accumulator = operation.invoke(accumulator, element)
            yield(accumulator)
        }
    }
}
