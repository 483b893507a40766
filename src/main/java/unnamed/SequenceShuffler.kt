package unnamed

import kotlin.random.Random
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

internal suspend fun <T> SequenceScope<T>.yieldShuffled(source: Sequence<T>, random: Random) {
    val seq = source.toMutableList()
    while (seq.isNotEmpty()) {
        // Fisher-Yates
        val i = random.nextInt(seq.size)
        var element = seq.removeLast()
        // When i equals the shrunk size, the removed last element was itself picked and is yielded
        // as is.
        if (i < seq.size) {
            // swap the picked element out and move the former last element into its slot
            element = seq.set(i, element)
        }
        yield(element)
    }
}
